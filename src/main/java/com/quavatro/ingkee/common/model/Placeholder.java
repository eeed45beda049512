/*
 * Empty class: it declares no fields and no methods at all.
 */
package com.quavatro.ingkee.common.model;

public class Placeholder {
}
