/*
 * Ensures the directory named by the subclass's getCachePath exists, creating it and its parents
 * when an instance is built.
 */
package com.syvirio.yuemao.common.fileloader;

import android.content.Context;

import java.io.File;

public abstract class FileCache {

    private File cacheDir;

    public abstract String getCachePath();

    public FileCache(Context context) {
        this.cacheDir = new File(getCachePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

}
