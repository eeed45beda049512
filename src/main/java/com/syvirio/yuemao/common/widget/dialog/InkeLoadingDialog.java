/*
 * A centred, cancellable loading dialog whose layout is inflated in onCreate, so loadingView is
 * set only once the dialog is first shown. showIfAlive and dismissIfAlive wrap show and dismiss
 * with a check that the hosting Activity is neither finishing nor destroyed, and both return this
 * for chaining.
 */
package com.syvirio.yuemao.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.InkeLoadingView;

public class InkeLoadingDialog extends Dialog {

    private InkeLoadingView loadingView;

    /**
     * Read by initWindow during construction, so the dialog starts out cancellable by touching
     * outside it.
     */
    private boolean cancelOnTouchOutside = true;

    public InkeLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.dialog_inke_loading, null);
        loadingView = (InkeLoadingView) root.findViewById(R.id.loading);
        getWindow().setContentView(root);
    }

    public InkeLoadingDialog showIfAlive() {
        if (!isShowing()) {
            // A Dialog's getContext() is a ContextThemeWrapper around the constructor's context,
            // and its base context is that original context, checked here for being an Activity.
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                boolean isAlive = !((Activity) context).isFinishing();
                // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isAlive = isAlive && !((Activity) context).isDestroyed();
                }
                // If the base context is not an Activity, nothing is shown, whereas dismissIfAlive
                // dismisses unconditionally in that case.
                if (isAlive) {
                    show();
                }
            }
        }
        return this;
    }

    public InkeLoadingDialog dismissIfAlive() {
        if (isShowing()) {
            Context context = ((ContextWrapper) getContext()).getBaseContext();
            if (context instanceof Activity) {
                boolean isAlive = !((Activity) context).isFinishing();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isAlive = isAlive && !((Activity) context).isDestroyed();
                }
                if (isAlive) {
                    dismiss();
                }
            } else {
                // A non-Activity context has no lifecycle to check, so the dialog is dismissed
                // directly.
                dismiss();
            }
        }
        return this;
    }
}
