/*
 * Base activity for the app's screens, handling shared lifecycle work. onCreate subscribes to the
 * app-exit event so that each created instance finishes when the event is sent, and onDestroy
 * unsubscribes. onResume and onPause keep mActiveFlag current, pass resume and pause on to the
 * currentView page, and acquire or release the wake lock created by keepScreenOn. It also provides
 * status bar helpers and soft keyboard show/hide helpers.
 */
package com.syvirio.yuemao.common.widget.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.syvirio.yuemao.mechanism.event.EventListener;
import com.syvirio.yuemao.mechanism.event.EventManager;
import com.syvirio.yuemao.mechanism.event.EventTag;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.utils.permission.InkePermission;

public class IngKeeBaseActivity extends FragmentActivity {
    public static final String ENTER_SOURCE_FROM = "source_from";
    public static final String TAG = "BaseActivity";

    public static final int TAKE_PHOTO = 1001;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Static, so the value is shared by all instances; setImageCaptureUri writes to it through the
     * instance.
     */
    private static Uri mImageCaptureUri;


    /**
     * True only between a resume that passes the permission check and the next pause.
     */
    public boolean mActiveFlag = false;
    protected Handler mHandler = new Handler();

 	protected String sourceFrom = "";

    /**
     * Finishes this activity when the exit event arrives; the event's arguments are ignored.
     */
    private EventListener appExitListener = new EventListener() {

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object data) {
            finish();
        }
    };

    /**
     * Subclasses assign the page view; each lifecycle forward checks it for null.
     */
    protected IngKeeBaseView currentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventListener();
    }

    public void setStatusColor(int color) {
        // The status bar colour call exists only from Lollipop on, so older versions do nothing.
        // The argument is a colour resource id, not a colour value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    private void registerEventListener() {
        EventManager.ins().registerListener(EventTag.NOTIFY_APP_EXIT, appExitListener);
    }

    private void removeEventListener() {
        EventManager.ins().removeListener(EventTag.NOTIFY_APP_EXIT, appExitListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Replaces the theme's window background with a fully transparent colour (ARGB 0) once
        // creation has finished.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onPause() {
        super.onPause();

        mActiveFlag = false;

        if (currentView != null) {
            currentView.onPagePause();
        }

        if (mWakeLock != null) {
            // Any error from releasing the lock is swallowed.
            try {
                mWakeLock.release();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page resume and the login redirect happen only when all required permissions are
        // granted. The wake lock is acquired either way.
        if (InkePermission.hasPermissions(PermissionUtils.requiredPermissions)) {
            mActiveFlag = true;

            if (currentView != null) {
                currentView.onPageResume();
            }


            // Subclasses return false from canGotoLogin to stay on screen without a logged-in
            // user.
            if (!UserManager.ins().isLogin() && canGotoLogin()) {
                Router.openLogin(this);
            }
        }
        if (mWakeLock != null) {
            // keepScreenOn makes the lock non-reference-counted, so a single release in onPause
            // undoes any number of acquires.
            mWakeLock.acquire();
        }
    }


    protected boolean canGotoLogin() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeEventListener();

        if (currentView != null) {
            currentView.onDestroy();
        }
    }


    public IngKeeBaseView getCurrentView() {
        return this.currentView;
    }

    public void setImageCaptureUri(Uri uri) {
        this.mImageCaptureUri = uri;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setImmerseLayout() {
        // Skipped for the single device model named in this check.
        if (!"MP1503".equals(android.os.Build.MODEL)) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //>= 19  Android 4.4
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    protected void setImmerseHeight(View view) {
        if (!"MP1503".equals(android.os.Build.MODEL)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  //>= 19  Android 4.4
                // Top padding equal to the status bar height keeps content out from under the
                // translucent status bar set by setImmerseLayout, so the two are used as a pair.
                view.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
            }
        }
    }




    protected void keepScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Holds both a partial wake lock and the keep-screen-on window flag. The lock is only
        // acquired in onResume, so calling this after resume leaves it unheld until the next
        // resume.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "My Tag");
        mWakeLock.setReferenceCounted(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public Resources getResources() {
		
		return super.getResources();
	}

    public boolean showSoftInput(Context context, EditText editText) {
        boolean res = false;
        try {
            // The view is given focus first, since the input method only shows for the focused
            // view. Any exception leaves the result false.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            res = imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public void hideSoftInput(Activity activity) {
        if (activity == null)
            return;

        try {
            // The keyboard is hidden using the focused view's window token; with nothing focused,
            // nothing happens.
            View v = activity.getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
