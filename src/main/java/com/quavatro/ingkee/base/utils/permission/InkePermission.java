/*
 * Handles Android runtime permissions. Checks run against the application context. A request goes
 * to the system at once, or first through a rationale dialog when any permission calls for one.
 * The Activity then passes the system's answer to onRequestPermissionsResult, which sorts the
 * permissions into granted and denied lists and calls each receiver that implements
 * PermissionCallbacks. The requestCode passes through unchanged from request to callbacks.
 */
package com.quavatro.ingkee.base.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限的检查, 申请和结果分发.
 */
public final class InkePermission {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private InkePermission() {
    }

    public static boolean hasPermissions(String... perms) {
        // Uses the application context, so the answer doesn't depend on any Activity. With no
        // perms the loop never runs and the result is true.
        Context context = ResourceUtils.getAppContext();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(String perm) {
        return hasPermissions(perm);
    }

    /**
     * 申请权限; 需要说明时先用rationale弹框说明, 确定后再申请.
     *
     * @param host 发起申请的Activity
     */
    public static void requestPermissions(Context host, String rationale, final int requestCode, final String... perms) {
        // host must be an Activity; anything else makes this cast throw ClassCastException.
        final Activity activity = (Activity) host;
        boolean showRationale = false;
        for (String perm : perms) {
            // ORed across all perms: if any single permission needs an explanation, the whole
            // request waits behind the dialog.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog can't be cancelled and has only an OK button, so the request is made only
        // after OK is tapped.
        new AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                }).show();
    }

    /**
     * 把申请结果分成已授予和被拒绝两组, 通知receivers中实现了PermissionCallbacks的对象.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions, because index i pairs them.
        // Example: [A, B] with [GRANTED, DENIED] gives granted=[A], denied=[B].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Receivers that don't implement PermissionCallbacks are skipped. Each callback fires only
        // for a non-empty list, so one receiver may get both calls, first granted and then denied.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
