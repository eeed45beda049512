/*
 * The runtime permissions each job needs, and the helpers around asking for them: which are still
 * denied, the tip to show, the app's settings page for granting them by hand.
 */
package com.syvirio.yuemao.common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.dialog.InkeAlertDialog;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.permission.InkePermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /** Without these the app does not start (the launcher asks for them). */
    public static final String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /** Location; the app works without it. */
    public static final String[] optionalPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /** Taking or picking photos. */
    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS = PHOTO_PERMISSIONS;
    public static final String[] REQUIRED_PERMISSIONS = PHOTO_PERMISSIONS;
    /** Recording voice and voice calls. */
    public static final String[] RECORD_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] VOICE_PERMISSIONS = RECORD_PERMISSIONS;
    public static final String[] BASIC_PERMISSIONS = RECORD_PERMISSIONS;
    /** Video calls. */
    public static final String[] callPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] videoPermissions = callPermissions;

    private static final String[] LOCATION_OPS = {AppOpsManager.OPSTR_COARSE_LOCATION, AppOpsManager.OPSTR_FINE_LOCATION};

    public static boolean needRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasLocationPermission() {
        return InkePermission.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || InkePermission.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The app-ops mode (0 = allowed) of coarse (0) or fine (1) location, for systems that gate
     * location through app ops rather than runtime permissions.
     */
    public static int checkLocationOp(int op) {
        Context context = ResourceUtils.getAppContext();
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return manager.checkOpNoThrow(LOCATION_OPS[op], Process.myUid(), context.getPackageName());
    }

    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!InkePermission.hasPermission(permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }

    public static String getPermissionTip(Context context) {
        return context.getString(R.string.permission_denied_tip);
    }

    /** The app's page in the system settings, where permissions can be granted by hand. */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Tells why the permission is needed and offers the settings page; cancelable as asked. */
    public static void showPermissionDialog(final Activity activity, String message, String cancelText, boolean cancelable) {
        DialogHelper.showAlertDialog(activity, "", message, cancelable, cancelText,
                activity.getString(R.string.permission_open_settings), -1, -1, new InkeAlertDialog.ButtonListener() {
                    @Override
                    public void onLeftClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                        openPermissionSettings(activity);
                    }
                });
    }
}
