/*
 * Closes a Closeable that may be null and discards any Exception that close throws, including
 * runtime ones.
 */
package com.quavatro.ingkee.base.utils.io;

import java.io.Closeable;

public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
