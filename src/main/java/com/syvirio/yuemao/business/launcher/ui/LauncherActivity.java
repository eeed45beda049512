/*
 * Gate screen. onCreate asks only for the required permissions still denied, and
 * openMainIfPermitted, which opens the main page and closes this screen, is called on each resume
 * and on the grant callback. A denial shows the tip and closes the screen. The system's permission
 * result is passed to InkePermission with this activity as its callbacks receiver.
 */
package com.syvirio.yuemao.business.launcher.ui;

import android.os.Bundle;

import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseActivity;
import com.syvirio.yuemao.mechanism.router.Router;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.permission.InkePermission;

import java.util.List;

/**
 * 启动页: 取得必需的权限后打开主页面
 */
public class LauncherActivity extends IngKeeBaseActivity implements InkePermission.PermissionCallbacks {
    /**
     * Tags the one permission request this screen makes; it comes back with the result.
     */
    private static final int REQUEST_REQUIRED_PERMISSIONS = 100;

    // 主页面不在时, 回到应用是否先经过启动页
    public static boolean showFlash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!InkePermission.hasPermissions(PermissionUtils.requiredPermissions)) {
            InkePermission.requestPermissions(this, PermissionUtils.getPermissionTip(this), REQUEST_REQUIRED_PERMISSIONS,
                    PermissionUtils.getDeniedPermissions(this, PermissionUtils.requiredPermissions));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the system settings with everything granted
        // also moves on, while a resume with the request still pending does nothing.
        openMainIfPermitted();
    }

    @Override
    protected boolean canGotoLogin() {
        return false;
    }

    private void openMainIfPermitted() {
        // The isFinishing check stops a second openMain when both onResume and
        // onPermissionsGranted reach here after finish was already called.
        if (!isFinishing() && InkePermission.hasPermissions(PermissionUtils.requiredPermissions)) {
            Router.openMain(this);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        openMainIfPermitted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 没有必需的权限无法使用
        ToastUtil.show(PermissionUtils.getPermissionTip(this));
        finish();
    }
}
