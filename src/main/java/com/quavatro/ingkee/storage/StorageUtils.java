/*
 * Measures free space on the primary external storage and on two fixed mount paths, and picks the
 * first with more room than a requested size, falling back to the app's internal files directory.
 * Each size probe returns 0 when its location is unmounted or missing, so that location loses the
 * selection.
 */
package com.quavatro.ingkee.storage;

import android.os.Environment;
import android.os.StatFs;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.io.File;

public final class StorageUtils {

    public static long getSdcardAvailableSize() {
        long size = 0;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());

            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Free bytes are available blocks times block size, in long arithmetic: 1000 blocks of
            // 4096 bytes give 4096000.
            size = availCount * blockSize;
        }

        return size;
    }

    public static long getSdcard2AvailableSize() {
        long size = 0;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // This probe also requires the primary external storage to be mounted, then checks that
        // /mnt/sdcard2 exists.
        if (sdCardExist) {
            String sdCard = getSdcard2Path();
            File file = new File(sdCard);
            if (file.exists()) {
                StatFs sf = new StatFs(sdCard);
                long blockSize = sf.getBlockSize();
                long availCount = sf.getAvailableBlocks();

                size = availCount * blockSize;
            }

        }

        return size;
    }

    public static long getEmmcAvailableSize() {
        long size = 0;

        // Unlike the other probes, this one does not check the external storage state, only that
        // /mnt/emmc exists.
        String sdCard = getEmmcPath();
        File file = new File(sdCard);
        if (file.exists()) {
            StatFs sf = new StatFs(sdCard);
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();

            size = availCount * blockSize;
        }

        return size;
    }


    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdcard2Path() {
        return "/mnt/sdcard2";
    }

    public static String getEmmcPath() {
        return "/mnt/emmc";
    }

    /**
     * 返回可用存储
     *
     * @param targetSize 如果所有存储都比targetSize要小，则会返回内置存储
     * @return 外部存储 or /mnt/sdcard2 or /mnt/emmc or 应用内部files目录
     */
    public static String selectStoragePath(long targetSize) {
        // Comparisons are strict and ordered: with targetSize 1 and external storage unmounted,
        // its size of 0 fails the test, so /mnt/sdcard2 is tried next.
        if (getSdcardAvailableSize() > targetSize) {
            return getExternalStoragePath();
        } else if (getSdcard2AvailableSize() > targetSize) {
            return getSdcard2Path();
        } else if (getEmmcAvailableSize() > targetSize) {
            return getEmmcPath();
        } else {
            return ResourceUtils.getContext().getFilesDir().getAbsolutePath();
        }
    }


}
