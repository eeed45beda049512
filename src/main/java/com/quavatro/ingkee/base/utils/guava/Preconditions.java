/*
 * Static argument, state and null checks that throw the matching unchecked exception as soon as a
 * condition fails.
 */
package com.quavatro.ingkee.base.utils.guava;

public final class Preconditions {

    private Preconditions() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        // Returning the same reference lets a caller check and assign in one expression.
        return reference;
    }
}
