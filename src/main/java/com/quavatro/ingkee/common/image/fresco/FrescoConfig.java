/*
 * Builds the app's Fresco image pipeline and installs it. The pipeline fetches over OkHttp, sizes
 * its memory cache from the device and uses custom executors. It keeps two disk caches under a
 * storage root that getStorageRoot resolves on first use and keeps in a static field.
 */
package com.quavatro.ingkee.common.image.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.quavatro.ingkee.storage.AppDirs;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.http.HttpExecutor;

import java.io.File;

import junit.framework.Assert;

import okhttp3.OkHttpClient;

public class FrescoConfig {
    private static final String appDirName = AppDirs.getImageDir();
    /**
     * An empty string means the root is not resolved yet; getStorageRoot replaces it with a path
     * that ends in the file separator.
     */
    private static String storageRoot = "";


    public static void initialize(Context context) {
        MemoryTrimRegistry memoryTrimRegistry = new MemoryTrimRegistry();
        // The same registry instance is also passed to the pipeline below, so the system's
        // low-memory callback reaches every trimmable Fresco registers.
        context.registerComponentCallbacks(memoryTrimRegistry);

        // Image requests reuse the app-wide OkHttp client from HttpExecutor, so they share its
        // connection pool and settings.
        ImagePipelineConfig config =  OkHttpImagePipelineConfigFactory
                .newBuilder(context, createHttpClient())
                .setBitmapMemoryCacheParamsSupplier(new MemoryCacheSupplier(ResourceUtils.getActivityManager()))
                .setBitmapsConfig(getBitmapConfig())
                .setDownsampleEnabled(true)
                .setExecutorSupplier(new ExecutorFactory())
                .setMainDiskCacheConfig(buildMainDiskCacheConfig())
                .setSmallImageDiskCacheConfig(buildSmallDiskCacheConfig())
                .setMemoryTrimmableRegistry(memoryTrimRegistry)
                // Java memory and transcoder: the build carries no native parts of Fresco
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Fresco must be initialized before any drawee or pipeline use, so this call has to run
        // early in application startup.
        Fresco.initialize(context, config);
    }

    private static OkHttpClient createHttpClient() {
        return HttpExecutor.getHttpClient();
    }

    private static DiskCacheConfig buildMainDiskCacheConfig() {
        String cacheFile = getStorageRoot() + appDirName + "cache";
        File file = new File(cacheFile);
        // Creates the cache directory and any missing parents before the disk cache is configured.
        if (!file.exists()) {
            file.mkdirs();
        }

        // The base path plus the name "cache" point at the directory created above. The size limit
        // drops from 40 MB to 20 MB, then 10 MB, as the device's free disk space runs low.
        return DiskCacheConfig
                .newBuilder(ResourceUtils.getAppContext())
                .setBaseDirectoryPath(new File(getStorageRoot() + appDirName))
                .setBaseDirectoryName("cache")
                .setMaxCacheSize(40*1024*1024L)
                .setMaxCacheSizeOnLowDiskSpace(20*1024*1024L)
                .setMaxCacheSizeOnVeryLowDiskSpace(10*1024*1024L)
                .setVersion(0)
                .build();
    }

    @NonNull
    private static Bitmap.Config getBitmapConfig() {
        // RGB_565采用2个字节编码一个像素，ARGB_8888采用四个字节编码一个像素，
        // 由于RGB_565没有透明度，所以要想支持透明度就只能用ARGB_8888
    return Bitmap.Config.RGB_565;
    }

    private static DiskCacheConfig buildSmallDiskCacheConfig() {
        // Same layout as the main cache but under a "small" subdirectory, so small images get
        // their own 40/20/10 MB budget.
        String cacheFile = getStorageRoot() + appDirName + "small" + File.separator + "cache";
        File file = new File(cacheFile);
        if (!file.exists()) {
            file.mkdirs();
        }

        return DiskCacheConfig
                .newBuilder(ResourceUtils.getAppContext())
                .setBaseDirectoryPath(new File(getStorageRoot() + appDirName + "small"))
                .setBaseDirectoryName("cache")
                .setMaxCacheSize(40*1024*1024L)
                .setMaxCacheSizeOnLowDiskSpace(20*1024*1024L)
                .setMaxCacheSizeOnVeryLowDiskSpace(10*1024*1024L)
                .setVersion(0)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls resolve and store the root only once.
     */
    private static synchronized String getStorageRoot() {
        if (storageRoot.isEmpty()) {
            // Uses external storage when its state is "mounted"; otherwise it falls back to the
            // app's private data directory.
            if ("mounted".equals(Environment.getExternalStorageState()))
                storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            else
                storageRoot = ResourceUtils.getApplicationInfo().dataDir;

            storageRoot = storageRoot != null ? storageRoot : "";
            // A null path has been turned into an empty string just above, and an empty root fails
            // this JUnit assertion with an AssertionFailedError.
            Assert.assertTrue(!storageRoot.isEmpty());

            // Makes sure the root ends in a separator so names can be appended directly, e.g.
            // "/storage/emulated/0" becomes "/storage/emulated/0/".
            if (!storageRoot.endsWith(File.separator))
                storageRoot += File.separator;
        }
        return storageRoot;
    }
}
