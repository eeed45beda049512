/*
 * App-wide helpers: building page views, quitting the app, amounts, the common error answer, the
 * soft keyboard, the status bar, banner links and small files.
 */
package com.syvirio.yuemao.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvirio.yuemao.common.widget.base.IngKeeBaseView;
import com.syvirio.yuemao.mechanism.event.EventManager;
import com.syvirio.yuemao.mechanism.event.EventTag;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.common.plugin.view.tab.BaseTabView;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;
import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppUtil {

    /** The answer code of a request made with an expired session. */
    public static final int ERROR_SESSION_EXPIRED = 604;

    /**
     * Builds a page view through its (Context) constructor, hands it the param and runs its
     * onStart, where the page sets itself up. Null when the class cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T createView(Context context, Class<?> viewClass, BaseViewParam viewParam) {
        View view;
        try {
            view = (View) viewClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (view instanceof IngKeeBaseView) {
            if (viewParam != null) {
                ((IngKeeBaseView) view).setViewParam(viewParam);
            }
            ((IngKeeBaseView) view).onStart();
        } else if (view instanceof BaseTabView && viewParam != null) {
            ((BaseTabView) view).setViewParam(viewParam);
        }
        return (T) view;
    }

    /** Every open screen built on IngKeeBaseActivity finishes. */
    public static void exitApp(Context context) {
        EventManager.ins().sendEvent(EventTag.NOTIFY_APP_EXIT, 0, 0, context);
    }

    public static String formatPrice(int price) {
        return String.valueOf(price);
    }

    /**
     * Answers the errors every request shares: an expired session shows the message, signs out
     * and opens the login page. True when the error was handled here.
     */
    public static boolean handleError(Context context, int code, String message) {
        if (code != ERROR_SESSION_EXPIRED) {
            return false;
        }
        ToastUtil.show(message);
        UserManager.ins().logout();
        Router.openLogin(context);
        return true;
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The folder, under the audio folder, that holds downloaded voice records. */
    public static String getSubFolder() {
        return "record" + File.separator;
    }

    public static void writeToFile(String path, String content) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Clears the notifications the app has posted. */
    public static void cleanup(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public static void saveLoginPhone(String phone, int uid) {
        PreferenceHelper.getInstance().putString("login_phone", phone);
        PreferenceHelper.getInstance().putInt("login_phone_uid", uid);
        PreferenceHelper.getInstance().commit();
    }

    /** Digits a phone number may have: 11 in mainland China (86), else the international 15. */
    public static int getPhoneMaxLength(String areaCode) {
        return "86".equals(areaCode) ? 11 : 15;
    }

    /** Web links open in the app's browser page, links for other apps go to the system. */
    public static void openLink(Context context, String link, String from) {
        if (UrlUtils.isRouterUrl(link)) {
            Router.openBrowser(context, link);
        } else {
            UrlUtils.openWebPage(context, link, from);
        }
    }

    /** Width of the left edge from which a swipe closes the screen: a quarter of the screen. */
    public static int getSwipeEdgeSize(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showSoftInput(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(windowToken, 0);
    }
}
