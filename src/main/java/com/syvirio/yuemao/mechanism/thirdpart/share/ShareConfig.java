/*
 * The share in progress: shareType tells the QQ callbacks whether the share went to QQ (0) or to
 * QZone (1).
 */
package com.syvirio.yuemao.mechanism.thirdpart.share;

public class ShareConfig {

    private static final ShareConfig instance = new ShareConfig();

    public int shareType = 0;

    public static ShareConfig getInstance() {
        return instance;
    }
}
