/*
 * Keeps an Android Service running as the host of the shared download and upload managers. Each
 * static getter first checks the running-service list and starts this service if it is absent. It
 * then lazily caches and returns the manager singleton, so callers anywhere can fetch a manager
 * with only the application context.
 */
package com.quavatro.ingkee.network.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.network.upload.UploadManager;

import java.util.List;

public class NetworkService extends Service {
    private static DownloadManager downloadManager;
    private static UploadManager uploadManager;

    /**
     * Returning null means clients cannot bind; the service is only ever started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static DownloadManager getDownloadManager() {
        Context context = ResourceUtils.getAppContext();
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, NetworkService.class));
        }
        if (downloadManager == null) {
            downloadManager = DownloadManager.getInstance();
        }
        return downloadManager;
    }

    public static UploadManager getUploadManager() {
        Context context = ResourceUtils.getAppContext();
        if (!isServiceRunning(context)) {
            context.startService(new Intent(context, NetworkService.class));
        }
        if (uploadManager == null) {
            uploadManager = UploadManager.getInstance();
        }
        return uploadManager;
    }

    public static boolean isServiceRunning(Context context) {
        // Asks ActivityManager for all running services with no limit and matches this class by
        // its fully qualified name; a null or empty list counts as not running.
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null || runningServices.size() == 0) {
            return false;
        }
        for (int i = 0; i < runningServices.size(); i++) {
            if (runningServices.get(i).service.getClassName().equals(NetworkService.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
