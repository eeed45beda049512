/*
 * Base for tab page views that are built as a FrameLayout. Both constructors give the view a
 * default BaseViewParam, make it clickable, and on some Meizu MX devices hide the navigation bar.
 * Subclasses fill in their content through setContentView. The lifecycle methods onCreate,
 * onResume, onPause and onDestroy only log or do nothing, and are there for the owner to call and
 * for subclasses to override. A parent view can be linked so that nested tabs can reach their
 * container.
 */
package com.quavatro.ingkee.common.plugin.view.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quavatro.ingkee.base.utils.log.Logger;

public class BaseTabView extends FrameLayout {
    protected String pageName = "";
    protected BaseViewParam viewParam;
    protected LayoutInflater inflater;
    public boolean initialized;
    protected boolean resumed = false;
    private BaseTabView parentView;

    @SuppressLint("NewApi")
    public BaseTabView(final Context context) {
        super(context);
        initView();
    }

    public BaseTabView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs from both constructors, so every instance starts with a non-null viewParam.
     */
    private void initView() {
        if (viewParam == null) {
            viewParam = new BaseViewParam();
        }
        // Being clickable makes this view take the touches that land on its empty areas, so they
        // don't fall through to views behind it.
        this.setClickable(true);
        // Any failure while detecting the device or setting the UI flags is only printed, so
        // building the view never fails because of it.
        try {
            // 魅族MX设备隐藏导航栏
            if (isMeizuDevice() && isApiLevel14()) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }


    public BaseViewParam getViewParam() {
        return viewParam;
    }

    public void setViewParam(BaseViewParam viewParam) {
        // Passing the same instance again returns early and skips the log line. Passing null is
        // still stored.
        if (this.viewParam == viewParam) {
            return;
        }

        this.viewParam = viewParam;

        Logger.info(getClass().getName() + " setViewParam>>>" + this.viewParam);
    }

    public void onCreate() {
    }

    /**
     * Builds the page content; called once, by the first onShow.
     */
    public void onCreateContent() {
    }

    public void onShow() {
        if (!initialized) {
            onCreateContent();
            markInitialized();
        }
    }

    public void scrollToTopAndRefresh() {
    }

    /**
     * Inflates the layout straight into this view, which is its root. The inflater is kept in a
     * field for subclasses to use.
     */
    protected void setContentView(int layoutId) {
        inflater = LayoutInflater.from(getContext());
        try {
            inflater.inflate(layoutId, this, true);
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
        }

    }

    public void markInitialized() {
        initialized = true;
    }

    public void onResume() {
        Logger.info("onResume:" + getClass().getName());
    }

    public void onPause() {
        Logger.info("onPause:" + getClass().getName());
        // This only clears resumed. Nothing shown here ever sets it to true.
        if (resumed) {
            resumed = false;
        }
    }

    public void onDestroy() {
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.info("onAttachedToWindow:" + getClass().getName());
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.info("onDetachedFromWindow>>" + getClass().getName());
        super.onDetachedFromWindow();
    }

    public void setParentView(BaseTabView parentView) {
        this.parentView = parentView;
    }

    public BaseTabView getParentView() {
        return parentView;
    }

    private boolean isMeizuDevice() {
        Logger.info("version:" + Build.VERSION.SDK_INT
                + ";Build.MANUFACTURER:" + Build.MANUFACTURER
                + ";Build.MODEL:" + Build.MODEL
                + ";Build.DEVICE:" + Build.DEVICE
                + ";Build.PRODUCT:" + Build.PRODUCT);

        // All three checks must pass: the manufacturer must be Meizu (in any letter case), the
        // device name must start with mx, and the product must start with meizu_mx.
        return Build.MANUFACTURER.equalsIgnoreCase("Meizu") && Build.DEVICE.startsWith("mx")
                && Build.PRODUCT.startsWith("meizu_mx");
    }

    private boolean isApiLevel14() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

}
