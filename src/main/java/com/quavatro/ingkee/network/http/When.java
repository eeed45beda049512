/*
 * When a FieldParam rule applies: ALWAYS requires a value, BIND requires one only while a tagged
 * field is set.
 */
package com.quavatro.ingkee.network.http;

public enum When {
    ALWAYS,
    BIND
}
