/*
 * Builds Supplier instances: one that always returns a fixed object, and one that calls its
 * delegate once and keeps the result.
 */
package com.quavatro.ingkee.base.utils.guava;

public final class Suppliers {

    private Suppliers() {
    }

    public static <T> Supplier<T> ofInstance(final T instance) {
        return new Supplier<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }

    /**
     * 第一次get时创建, 之后一直返回同一个实例.
     */
    public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile T value;

            @Override
            public T get() {
                // Double-checked locking. The volatile read skips the lock once a value is set. A
                // null result from delegate is not kept, so the next get calls delegate again.
                if (value == null) {
                    synchronized (this) {
                        if (value == null) {
                            value = delegate.get();
                        }
                    }
                }
                return value;
            }
        };
    }
}
