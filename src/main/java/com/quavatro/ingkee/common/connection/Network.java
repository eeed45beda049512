/*
 * Reads the active network from ConnectivityManager and reduces it to a connected flag, a
 * NetworkMode or a type name. Each call queries the system again; nothing is cached.
 */
package com.quavatro.ingkee.common.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavatro.ingkee.base.utils.ResourceUtils;

/**
 * 当前网络状态, 从ConnectivityManager读取.
 */
public final class Network {

    public enum NetworkMode {
        NET_WORK_OK, NO_AVAILABLE_NETWORK
    }

    private Network() {
    }

    public static NetworkMode getNetworkMode() {
        return isConnected(ResourceUtils.getAppContext()) ? NetworkMode.NET_WORK_OK : NetworkMode.NO_AVAILABLE_NETWORK;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network counts as disconnected, and so does one that exists but isn't
        // connected yet.
        return info != null && info.isConnected();
    }

    /**
     * @return 网络类型名, 如WIFI, MOBILE; 没有网络时为NONE
     */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
