/*
 * Resolves the install channel once, when the class is first initialized, and publishes it through
 * public static fields. The first static block reads the client version and the test-server flag
 * from the manifest meta-data. The second scans the installed APK for an entry named
 * META-INF/channel_..., parses it into a ChannelInfo and falls back to DEFAULT_CHANNEL when that
 * gives nothing valid. Static initializers run in source order, so isDebug is already set when
 * both blocks read it.
 */
package com.quavatro.ingkee.common.channel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.guava.Preconditions;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.text.StringUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道号.
 */
public class ChannelManager {

    /**
     * Used whenever the APK has no valid channel entry; in debug builds the second static block
     * asserts that it passes isValid itself.
     */
    private static final ChannelInfo DEFAULT_CHANNEL =
        new ChannelInfo("3000000000000001", "yuemaoguanwang", "GF10000");

    // 渠道信息的额外校验开关，默认关闭.
    private static final boolean CHECK_CHANNEL = false;

    public static final boolean isDebug = ResourceUtils.isDebug();

    public static String licenceId;

    public static String adCode;

    public static String channelCode;

    /**
     * Keeps this empty default only if the meta-data read throws before the assignment.
     */
    public static String clientVersion = "";

    public static boolean isTestServer = false;

    static {
        try {
            // A missing meta-data bundle or a failed package lookup throws here; debug builds
            // rethrow, which fails class initialization, while release builds keep the field
            // defaults.
            ApplicationInfo appInfo = ResourceUtils.getPackageManager().getApplicationInfo(ResourceUtils.getPackageName(), PackageManager.GET_META_DATA);
            clientVersion = appInfo.metaData.getString("INKE_CLIENT_VERSION");
            isTestServer = appInfo.metaData.getBoolean("IS_TEST_SERVER");
            Logger.info("客户端版本号: %s, 是否是测试环境: %s", clientVersion, isTestServer);
        } catch (Exception e) {
            if (isDebug) {
                throw new RuntimeException("impossible", e);
            }
        }

    }

    static {
        if (isDebug) {
            Preconditions.checkState(ChannelInfo.isValid(DEFAULT_CHANNEL));
        }
        // Starting from the default means the three fields are filled even when the APK holds no
        // usable entry.
        ChannelInfo info = DEFAULT_CHANNEL;
        try {
            ChannelInfo readInfo = readChannelInfo();
            Logger.debug("从apk中读取到渠道信息 info: %s", readInfo);
            if (CHECK_CHANNEL) {
                Preconditions.checkState(ChannelInfo.isValid(readInfo));
            }
            // Only a result whose three parts are all non-empty replaces the default.
            if (ChannelInfo.isValid(readInfo)) {
                info = readInfo;
            }
        } finally {
            if (CHECK_CHANNEL) {
                Preconditions.checkState(info != DEFAULT_CHANNEL);
            }
            // Assigning inside finally sets all three fields before any exception from reading
            // leaves this block.
            Logger.info("最终的渠道信息 info: %s", info);
            adCode = info.adCode;
            channelCode = info.channelCode;
            licenceId = info.licenceId;
        }
    }

    /**
     * Takes the installed APK path, finds the channel entry name and parses it; returns null when
     * no entry exists or it has fewer than three parts.
     */
    @Nullable
    private static ChannelInfo readChannelInfo() {
        String apkPath = ResourceUtils.getApplicationInfo().sourceDir;
        Logger.debug("从apk: %s", apkPath);

        String channelInfo = ChannelInfo.findChannelEntry(apkPath);
        if (CHECK_CHANNEL) {
            Preconditions.checkState(!StringUtil.isEmpty(channelInfo));
            Preconditions.checkState(channelInfo.split(";").length >= 3);
        }

        Logger.debug("channelInfo: %s", channelInfo);

        return ChannelInfo.parse(channelInfo);
    }


    /**
     * Three channel strings plus the static helpers that find, parse and validate them;
     * package-private so tests can reach them.
     */
    @VisibleForTesting
    static final class ChannelInfo {

        String licenceId;

        String adCode;

        String channelCode;

        ChannelInfo(String licenceId, String adCode, String channelCode) {
            this.licenceId = licenceId;
            this.adCode = adCode;
            this.channelCode = channelCode;
        }

        @Override
        public String toString() {
            return "ChannelInfo{" + "licenceId='" + licenceId + '\'' + ", adCode='" + adCode +
                '\'' + ", channelCode='" + channelCode + '\'' + '}';
        }

        static boolean isValid(ChannelInfo info) {
            return null != info && !StringUtil.isEmpty(info.licenceId) &&
                !StringUtil.isEmpty(info.adCode) && !StringUtil.isEmpty(info.channelCode);
        }

        /**
         * Strips the META-INF/channel_ prefix and splits the rest on ';', reading adCode,
         * channelCode and licenceId in that order, unlike the constructor order, and ignoring any
         * extra parts. Example: META-INF/channel_a;b;c gives adCode a, channelCode b, licenceId c.
         * An empty name splits into one empty part, so the result is null; a null argument throws
         * at split.
         */
        static ChannelInfo parse(String channelInfo) {
            if (!StringUtil.isEmpty(channelInfo)) {
                channelInfo = channelInfo.substring("META-INF/channel_".length(),
                    channelInfo.length());
            }

            String[] values = channelInfo.split(";");
            ChannelInfo returnInfo = null;
            if (null != values && values.length >= 3) {
                String adCode = values[0];
                String channelCode = values[1];
                String licenceId = values[2];

                returnInfo = new ChannelInfo(licenceId, adCode, channelCode);
            }
            return returnInfo;
        }

        @NonNull
        @VisibleForTesting
        static String findChannelEntry(String apkPath) {
            ZipFile zipFile = null;
            String channelEntry = "";
            try {
                zipFile = new ZipFile(apkPath);
                ZipEntry entry;
                Enumeration<?> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    entry = ((ZipEntry)entries.nextElement());
                    if (null == entry) {
                        continue;
                    }
                    String name = entry.getName();
                    if (name.startsWith("META-INF/channel_")) {
                        channelEntry = name;
                        break;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();

                if (CHECK_CHANNEL) {
                    throw new RuntimeException("impossible", e);
                }
            } finally {
                closeQuietly(zipFile);
            }
            return channelEntry;
        }

        /**
         * Close failures are only logged, so they never replace the caller's result.
         */
        private static void closeQuietly(ZipFile zipFile) {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.error(e, "关闭ZipFile发生异常");
                }
            }
        }
    }
}
