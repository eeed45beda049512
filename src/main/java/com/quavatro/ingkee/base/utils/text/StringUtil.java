/*
 * Treats null and zero-length text alike as empty, for example null and "".
 */
package com.quavatro.ingkee.base.utils.text;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
