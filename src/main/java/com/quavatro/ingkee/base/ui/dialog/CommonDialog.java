/*
 * Base dialog that acts as the click listener for its views and calls a setup hook, initDialog
 * then initWindow, from its constructor.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 对话框基类。构造时调用initDialog设置窗口，initDialog默认转到initWindow，子类重写其中一个即可。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // This runs before any subclass field initializer or constructor body, so overrides must
        // not rely on subclass fields.
        initDialog(context);
    }

    protected void initDialog(Context context) {
        initWindow(context);
    }

    protected void initWindow(Context context) {
    }

    @Override
    public void onClick(View v) {
    }
}
