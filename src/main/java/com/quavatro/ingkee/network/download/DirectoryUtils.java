/*
 * Creates every directory along a slash-separated path, one level at a time.
 */
package com.quavatro.ingkee.network.download;

import android.text.TextUtils;

import java.io.File;

class DirectoryUtils {
    DirectoryUtils() {
    }

    static void createDirectories(String path) {
        String[] folders = path.split("/");
        String folderPath = null;
        // Builds cumulative prefixes: "/sdcard/a" splits into "", "sdcard" and "a", giving ""
        // (skipped), then "/sdcard", then "/sdcard/a".
        for (int x = 0; x < folders.length; x++) {
            if (folderPath == null) {
                folderPath = folders[x];
            } else {
                folderPath = folderPath + "/" + folders[x];
            }
            if (!TextUtils.isEmpty(folderPath)) {
                File folder = new File(folderPath.trim());
                // mkdirs is the fallback when a single mkdir fails.
                if (!folder.exists() && !folder.mkdir()) {
                    folder.mkdirs();
                }
            }
        }
    }
}
