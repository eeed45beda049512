/*
 * Resolves the app's directory tree once, under a root picked by StorageUtils, and creates it on
 * first use of the class. Every path is a String ending in File.separator, built by a private
 * build method and exposed through a getter that returns the cached value. The static initializer
 * runs ensureAllDirs after all fields are set, so the first call to any getter makes the whole
 * tree exist on disk. The root is fixed at class load and does not follow later storage changes.
 */
package com.quavatro.ingkee.storage;

import com.quavatro.ingkee.common.debug.DebugFlags;

import java.io.File;

/**
 * 存放APP所用目录(优先选择sdcard,如果sdcard空间不足选择sdcard2,如果sdcard2空间不足则选择emmc)
 */
@SuppressWarnings("unused")
public final class AppDirs {

    /**
     * ~ROOT~/
     */
    private static final String rootDir = buildRootDir();

    /**
     * Static fields initialize in textual order, and each build method reads getRootDir(), so
     * rootDir must stay declared first; if it were moved below, these calls would see null and
     * produce paths such as nullcache/. splashDir likewise relies on imageDir being set earlier.
     */
    private static final String cacheDir = buildCacheDir();
    private static final String errorDir = buildErrorDir();
    private static final String imageDir = buildImageDir();
    private static final String gifDir = buildGifDir();
    private static final String sqliteDir = buildSqliteDir();
    private static final String userDir = buildUserDir();
    private static final String apkDir = buildApkDir();

    private static final String audioDir = buildAudioDir();

    private static final String logDir = buildLogDir();

    private static final String splashDir = buildSplashDir();

    private static final String phoneInfoDir = buildPhoneInfoDir();

    private static final String trackLogDir = buildTrackLogDir();

    static {
        //这里开始就决定了目录
        ensureAllDirs();
    }

    /**
     * @return ~ROOT~/
     */
    private static String buildRootDir() {
        //如果是release版本，存放在外部存储器的YueMao文件夹
        //如果不是release版本，存放在外部存储器的YueMaoTest文件夹
        String flavor = DebugFlags.isRelease() ? "YueMao" : "YueMaoTest";
        // The root is the selected storage path plus a folder name chosen by
        // DebugFlags.isRelease(), so when /mnt/sdcard2 is selected the cache path is that path,
        // the folder name and cache, joined by File.separator.
        return getStorageRoot() + File.separator + flavor + File.separator;
    }

    /**
     * @return ~ROOT~/
     */
    public static String getRootDir() {
        return rootDir;
    }

    /**
     * @return ~ROOT~/cache/
     */
    private static String buildCacheDir() {
        return getRootDir() + "cache" + File.separator;
    }

    /**
     * @return ~ROOT~/cache/
     */
    public static String getCacheDir() {
        return cacheDir;
    }

    /**
     * @return ~ROOT~/error/
     * 放置错误日志
     */
    private static String buildErrorDir() {
        return getRootDir() + "error" + File.separator;
    }

    /**
     * @return ~ROOT~/error/
     */
    public static String getErrorDir() {
        return errorDir;
    }

    /**
     * @return ~ROOT~/image/
     */
    private static String buildImageDir() {
        return getRootDir() + "image" + File.separator;
    }

    /**
     * @return ~ROOT~/image/
     */
    public static String getImageDir() {
        return imageDir;
    }

    /**
     * @return ~ROOT~/gif/
     */
    private static String buildGifDir() {
        return getRootDir() + "gif" + File.separator;
    }

    /**
     * @return ~ROOT~/gif/
     */
    public static String getGifDir() {
        return gifDir;
    }

    /**
     * @return ~ROOT~/sqlite/
     */
    private static String buildSqliteDir() {
        return getRootDir() + "sqlite" + File.separator;
    }

    /**
     * @return ~ROOT~/sqlite/
     */
    public static String getSqliteDir() {
        return sqliteDir;
    }

    /**
     * @return ~ROOT~/user/
     */
    private static String buildUserDir() {
        return getRootDir() + "user" + File.separator;
    }

    /**
     * @return ~ROOT~/user/
     */
    public static String getUserDir() {
        return userDir;
    }

    /**
     * @return ~ROOT~/apk/
     */
    private static String buildApkDir() {
        return getRootDir() + "apk" + File.separator;
    }

    /**
     * @return ~ROOT~/apk/
     */
    public static String getApkDir() {
        return apkDir;
    }

    /**
     * 音频存放目录
     *
     * @return ~ROOT~/audio/
     */
    private static String buildAudioDir() {
        return getRootDir() + "audio" + File.separator;
    }

    /**
     * 音频存放目录
     *
     * @return ~ROOT~/audio/
     */
    public static String getAudioDir() {
        return audioDir;
    }

    /**
     * 日志存放目录
     *
     * @return ~ROOT~/log/
     */
    private static String buildLogDir() {
        return getRootDir() + "log" + File.separator;
    }

    /**
     * 日志存放目录
     *
     * @return ~ROOT~/log/
     */
    public static String getLogDir() {
        return logDir;
    }

    /**
     * splash图片路径:~ROOT~/image/splash/ 在外部储存
     */
    private static String buildSplashDir() {
        // Nested under imageDir rather than the root, so it is created after image in
        // ensureAllDirs, though mkdirs would also make any missing parents.
        return getImageDir() + "splash" + File.separator;
    }

    /**
     * splash图片路径:~ROOT~/image/splash/ 在外部储存
     */
    public static String getSplashDir() {
        return splashDir;
    }

    /**
     * phone info:~ROOT~/phoneinfo/ 在外部储存
     */
    private static String buildPhoneInfoDir() {
        return getRootDir() + "phoneinfo" + File.separator;
    }

    public static String getPhoneInfoDir() {
        return phoneInfoDir;
    }

    private static String buildTrackLogDir() {
        return getRootDir() + "tracklog" + File.separator;
    }

    public static String getTrackLogDir() {
        return trackLogDir;
    }

    /**
     * Called once by the static initializer; calling it again recreates directories deleted since,
     * and each call only creates what is missing.
     */
    public static void ensureAllDirs() {
        ensureDirectory(getRootDir());
        ensureDirectory(getCacheDir());
        ensureDirectory(getErrorDir());
        ensureDirectory(getImageDir());
        ensureDirectory(getGifDir());
        ensureDirectory(getSqliteDir());
        ensureDirectory(getUserDir());
        ensureDirectory(getApkDir());
        ensureDirectory(getAudioDir());
        ensureDirectory(getLogDir());
        ensureDirectory(getSplashDir());
        ensureDirectory(getPhoneInfoDir());
        ensureDirectory(getTrackLogDir());
    }

    /**
     * 获得根目录的存储位置，如果sd卡存在的时,存在sd卡上，然后是sd2,然后是emmc，其他，放于内置。
     *
     * @return 外部存储 or /mnt/sdcard2 or /mnt/emmc or 应用内部files目录
     */
    public static String getStorageRoot() {
        // Asks for more than 1 byte of free space, so any location with at least 2 free bytes
        // wins, in the order StorageUtils checks them.
        return StorageUtils.selectStoragePath(1);
    }

    /**
     * Creates the directory and any missing parents when it is absent, leaving existing paths as
     * they are and not checking the result of mkdirs.
     */
    public static void ensureDirectory(String path) {
        File temp = new File(path);
        if (temp != null && !temp.exists()) {
            temp.mkdirs();
        }
    }

}
