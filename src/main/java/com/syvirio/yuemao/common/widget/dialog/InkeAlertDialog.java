/*
 * A two-button alert on CommonDialog with a title, scrollable content, an optional close icon and
 * left and right buttons. The constructor inflates a fixed layout and routes clicks to onClick,
 * then callers fill the views through the setters before show(). Button clicks are forwarded to a
 * ButtonListener and do not dismiss the dialog, so the listener has to; only the close icon
 * dismisses directly.
 */
package com.syvirio.yuemao.common.widget.dialog;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

/**
 * 自定义AlertDialog
 */

public class InkeAlertDialog extends CommonDialog {

    protected TextView titleView;
    protected ImageView closeView;
    protected TextView contentView;
    protected Button leftButton;
    protected Button rightButton;
    protected ButtonListener buttonListener;

    public InkeAlertDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        setContentView(R.layout.dialog_alert);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        contentView = (TextView) findViewById(R.id.tv_dialog_content);
        leftButton = (Button) findViewById(R.id.btn_dialog_left);
        rightButton = (Button) findViewById(R.id.btn_dialog_right);
        //设置滚动
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Content clicks reach onClick but match no case, so they have no effect.
        contentView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A null or empty title hides the title view. A later non-empty title only sets text and
        // does not make the view visible again.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * 设置左边按钮文字
     */
    public void setLeftText(String text) {
        leftButton.setText(text);
    }

    /**
     * 设置右边按钮文字
     */
    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * 设置左边按钮文字颜色
     */
    public void setLeftTextColor(@ColorInt int color) {
        // -1 means keep the layout's colour. Since -1 is also the int for opaque white
        // (0xFFFFFFFF), white cannot be applied through this method; the same holds for the right
        // button.
        if (color != -1) {
            leftButton.setTextColor(color);
        }
    }

    /**
     * 设置右边按钮文字颜色
     */
    public void setRightTextColor(@ColorInt int color) {
        if (color != -1) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * 设置按钮监听
     */
    public void setOnBtnClickListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    /**
     * 关闭按钮
     */
    public void setCloseVisible(boolean visibility) {
        if (visibility) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_close:
                dismiss();
                break;
            case R.id.btn_dialog_left:
                // Left and right clicks only notify the listener. Without a listener the buttons
                // do nothing and the dialog stays open.
                if (buttonListener != null) {
                    buttonListener.onLeftClick(this);
                }
                break;
            case R.id.btn_dialog_right:
                if (buttonListener != null) {
                    buttonListener.onRightClick(this);
                }
                break;
        }
    }

    /**
     * Callback for the two buttons; each method receives the dialog so it can dismiss it.
     */
    public interface ButtonListener {

        void onLeftClick(InkeAlertDialog dialog);

        void onRightClick(InkeAlertDialog dialog);
    }
}
