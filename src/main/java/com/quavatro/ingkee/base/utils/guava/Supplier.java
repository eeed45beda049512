/*
 * A single-method source that hands out a value of type T on each get call.
 */
package com.quavatro.ingkee.base.utils.guava;

public interface Supplier<T> {
    T get();
}
