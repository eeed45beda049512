/*
 * Joins two or more values with a separator, failing on nulls unless a null text is set; each
 * instance is immutable, so useForNull returns a new one.
 */
package com.quavatro.ingkee.base.utils.guava;

public final class Joiner {

    private final String separator;

    private final String nullText;

    private Joiner(String separator, String nullText) {
        this.separator = separator;
        this.nullText = nullText;
    }

    public static Joiner on(String separator) {
        return new Joiner(separator, null);
    }

    public Joiner useForNull(String nullText) {
        return new Joiner(separator, nullText);
    }

    public String join(Object first, Object second, Object... rest) {
        // E.g. on(", ").join("a", 1, "c") gives "a, 1, c".
        StringBuilder builder = new StringBuilder(toString(first)).append(separator).append(toString(second));
        for (Object part : rest) {
            builder.append(separator).append(toString(part));
        }
        return builder.toString();
    }

    private String toString(Object part) {
        // E.g. on(",").useForNull("-").join("a", null) gives "a,-".
        if (part == null && nullText == null) {
            throw new NullPointerException();
        }
        return part == null ? nullText : part.toString();
    }
}
