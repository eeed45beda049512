/*
 * Two-button dialog: the constructor inflates the layout, finds the title, content and both
 * buttons, and registers the dialog itself on each button; onClick then routes a click by view id
 * to OnBtnClickListener, or dismisses when none is set.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

/**
 * 有取消、确定两个按钮的提示框。没有设置监听时点击按钮关闭对话框。
 */
public class InkeDialogTwoButton extends CommonDialog {

    public interface OnBtnClickListener {
        void onConfirm(InkeDialogTwoButton dialog);

        void onCancel(InkeDialogTwoButton dialog);
    }

    protected TextView titleView;
    protected TextView contentView;
    protected Button leftButton;
    protected Button rightButton;
    protected OnBtnClickListener btnClickListener;

    public InkeDialogTwoButton(Context context) {
        // CommonDialog's constructor calls initDialog at this point, before the views below are
        // looked up, so these fields are still null inside it.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(R.layout.inke_dialog);
        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        leftButton = (Button) findViewById(R.id.btn_cancel);
        rightButton = (Button) findViewById(R.id.btn_confirm);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener either button closes the dialog; with one, nothing here closes it, so
        // onConfirm and onCancel must call dismiss themselves.
        if (btnClickListener == null) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm) {
            btnClickListener.onConfirm(this);
        } else if (v.getId() == R.id.btn_cancel) {
            // When a listener is set, a click from a view with any other id is ignored.
            btnClickListener.onCancel(this);
        }
    }
}
