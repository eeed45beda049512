/*
 * Main screen activity. Once the required permissions are held, onCreate adds a MainView into
 * main_container, creates an AMap location client and subscribes to EventBus; otherwise it only
 * sets the layout, and onResume routes to the launcher and finishes. All location work goes
 * through scheduleLocationUpdates, which picks between locating and deleting the stored location,
 * either at once (each onResume) or after ten minutes (from onCreate). The inherited mHandler
 * carries those delayed tasks and the back-press reset, and onDestroy clears it and stops and
 * destroys the location client.
 */
package com.syvirio.yuemao.business.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.launcher.ui.LauncherActivity;
import com.syvirio.yuemao.business.main.entity.GotoHallEvent;
import com.syvirio.yuemao.business.main.ui.view.MainView;
import com.syvirio.yuemao.common.location.GeoLocation;
import com.syvirio.yuemao.common.location.LocationClientHelper;
import com.syvirio.yuemao.common.location.LocationChangeListener;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.common.util.LauncherShortcutHelper;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseShareActivity;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.business.message.model.IMManager;
import com.syvirio.yuemao.mechanism.event.EasemobUserLogoutEvent;
import com.syvirio.yuemao.mechanism.event.UserSessionExpiredEvent;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.app.state.AppState;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.android.DeviceUtil;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.task.MainThreadTask;
import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主页面
 */
public class MainActivity extends IngKeeBaseShareActivity implements InkePermission.PermissionCallbacks {
    // 主页面是否已创建
    public static boolean isAppRunning = false;

    // 高德
    private AMapLocationClient locationClient = null;
    /**
     * Counts back presses inside the current 1500 ms window; a task posted on the first press
     * resets it to 0.
     */
    private int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The same animation resource is given for entering and exiting.
        overridePendingTransition(R.anim.empyt_anim, R.anim.empyt_anim);

        // Finishing before any setup leaves locationClient null and the bus unregistered, which
        // the null and isRegistered checks in onDestroy allow for.
        if (AppState.shouldExit) {
            finish();
            return;
        }

        // Without the required permissions nothing below runs, and onResume then sends the user to
        // the launcher.
        if (InkePermission.hasPermissions(PermissionUtils.requiredPermissions)) {
            createShortcut();
            // Static flag visible to other classes; onDestroy sets it back to false.
            isAppRunning = true;
            initMainView();
            initLocation();
            registerEventBus();
        }
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut() {
        // A stored preference flag limits the shortcut install to the first launch; it is written
        // and committed right after the install call.
        boolean hasAskCreateShortcut = PreferenceHelper.getInstance().getBoolean("has_ask_create_shortcut", false);
        if (!hasAskCreateShortcut) {
            String shortcutName = getString(R.string.app_name);
            LauncherShortcutHelper.installShortcut(this, LauncherActivity.class, shortcutName, R.drawable.ic_launcher);
            PreferenceHelper.getInstance().putBoolean("has_ask_create_shortcut", true);
            PreferenceHelper.getInstance().commit();
        }
    }

    /**
     * 初始化主View
     */
    void initMainView() {
        // createView may return null. currentView is still assigned, but nothing is attached to
        // the layout in that case.
        IngKeeBaseView ingKeeBaseView = AppUtil.createView(MainActivity.this, MainView.class, null);
        this.currentView = ingKeeBaseView;
        if (ingKeeBaseView != null) {
            final ViewGroup rootView = (ViewGroup) this.findViewById(R.id.main_container);
            rootView.addView(ingKeeBaseView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ingKeeBaseView.markRefreshed();
        }
    }

    /**
     * 初始化高德定位
     */
    private void initLocation() {
        // The null guard ensures only one location client is created per activity instance.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            //设置定位监听
            locationClient.setLocationListener(new LocationChangeListener(false, false));

            // Passing false defers the first location action by ten minutes.
            scheduleLocationUpdates(false);
        }
    }

    /**
     * 根据定位权限，处理定位或者删除用户地点.
     *
     * @param immediately 是否立即执行动作.
     */
    private void scheduleLocationUpdates(boolean immediately) {
        // On systems with runtime permissions, the location permission alone decides. On older
        // systems with app-op support, the stored location is deleted only when both
        // checkLocationOp(0) and checkLocationOp(1) return non-zero; if either returns 0 the
        // client is used instead. If a check throws, the exception is printed and neither action
        // runs. Systems with neither mechanism always use the client.
        if (PermissionUtils.needRuntimePermission()) {
            if (PermissionUtils.hasLocationPermission()) {
                manageLocationClient(immediately);
            } else {
                scheduleLocationDelete(immediately);
            }
        } else if (DeviceUtil.supportsOpsCheck) {
            try {
                if (PermissionUtils.checkLocationOp(0) != 0 && PermissionUtils.checkLocationOp(1) != 0) {
                    scheduleLocationDelete(immediately);
                } else {
                    manageLocationClient(immediately);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            manageLocationClient(immediately);
        }
    }

    /**
     * 处理定位客户端.
     *
     * @param immediately 是否立即执行.
     */
    private void manageLocationClient(boolean immediately) {
        // Immediate mode asks for a single fix. Deferred mode waits ten minutes and then starts
        // repeating fixes every ten minutes. The client is re-checked inside the task because
        // onDestroy sets it to null.
        if (immediately) {
            if (locationClient != null) {
                LocationClientHelper.startOnceLocation(locationClient);
            }
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (locationClient != null) {
                        LocationClientHelper.startIntervalLocation(locationClient, TimeUnit.MINUTES.toMillis(10));
                    }
                }
            }, TimeUnit.MINUTES.toMillis(10));
        }
    }

    /**
     * 删除地点.
     *
     * @param immediately 是否直接删除.
     */
    private void scheduleLocationDelete(boolean immediately) {
        if (immediately) {
            // Immediate mode removes the last stored location right away; deferred mode does the
            // same after ten minutes.
            GeoLocation.getLastLocation().deleteLocation();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GeoLocation.getLastLocation().deleteLocation();
                }
            }, TimeUnit.MINUTES.toMillis(10));
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume with immediate mode, so each return to the foreground triggers a
        // one-shot fix or a deletion, and this happens before the permission check below.
        scheduleLocationUpdates(true);
        InKeApplication.getInstance().setInBackground(false);
        // Covers required permissions being withdrawn while the activity was away; the user is
        // sent to the launcher and this screen closes.
        if (!InkePermission.hasPermissions(PermissionUtils.requiredPermissions)) {
            //没有权限，打开launcher并退出
            Router.openLauncher(this);
            finish();
        }

        // Paired with popActivity in onStop, so the IM manager sees this activity only between
        // onResume and onStop.
        IMManager.getInstance().pushActivity(this);
        super.onResume();
    }

    /**
     * 处理登录跳转
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying extras with "from_login" true posts GotoHallEvent(0); other
        // intents that reach the running activity are ignored.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            boolean fromLogin = intent.getBooleanExtra("from_login", false);
            if (fromLogin) {
                EventBus.getDefault().post(new GotoHallEvent(0));
            }
        }
    }

    /**
     * 处理退出动作,两次返回键退出应用
     */
    @Override
    public void onBackPressed() {
        // Trace: the first press makes the count 1, shows the toast and schedules a reset. A
        // second press within 1500 ms makes it 2 and exits the app. After 1500 ms the count is 0
        // again, so the next press only shows the toast.
        backPressCount++;
        if (backPressCount <= 1) {
            ToastUtil.show(ResourceUtils.getString(R.string.tip_base_exit), Toast.LENGTH_SHORT);
            mHandler.postDelayed(new MainThreadTask() {
                @Override
                public void execute() {
                    backPressCount = 0;
                }
            }, 1500);
        } else {
            InKeApplication context = InKeApplication.getInstance();
            //退出程序
            AppUtil.exitApp(context);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 移除当前activity
        IMManager.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAppRunning = false;
        // The client is stopped before it is destroyed and then set to null, so later checks such
        // as the delayed location task see no client.
        if (locationClient != null) {
            LocationClientHelper.stopClient(locationClient);
        }
        //销毁定位客户端
        if (locationClient != null) {
            LocationClientHelper.destroyClient(locationClient);
            locationClient = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending runnable and message on the handler, including
            // the ten-minute location tasks and the back-press reset, so none of them runs after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        unregisterEventBus();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A session-expired event opens the login screen directly, with no dialog.
     */
    public void onEventMainThread(UserSessionExpiredEvent event) {
        if (event != null) {
            // 登录失效 去登录
            Router.openLogin(this);
            return;
        }
    }

    /**
     * 用户被登出的事件EasemobUserLogoutEvent，提示用户，去登录界面
     */
    public void onEventMainThread(EasemobUserLogoutEvent event) {
        // Shows a one-button dialog. On confirm it cancels the dialog, logs the user out, and only
        // then opens the login screen.
        if (event != null) {
            String message = ResourceUtils.getString(R.string.login_session_timeout);
            DialogHelper.showOneButtonDialog(MainActivity.this, message, ResourceUtils.getString(R.string.confirm),
                    new InkeDialogOneButton.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                            UserManager.ins().logout();
                            Router.openLogin(MainActivity.this);
                        }
                    });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (!CollectionUtils.isEmpty(perms) && perms.size() == PermissionUtils.optionalPermissions.length) {
            if (InkePermission.hasPermissions(PermissionUtils.optionalPermissions)) {
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (!CollectionUtils.isEmpty(perms)) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw system result to InkePermission with this activity as the callback target,
        // which routes it to onPermissionsGranted or onPermissionsDenied.
        InkePermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
