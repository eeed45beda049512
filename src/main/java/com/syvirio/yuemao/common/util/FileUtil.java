/*
 * Null-safe check that a file or directory exists at a path.
 */
package com.syvirio.yuemao.common.util;

import java.io.File;

public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
