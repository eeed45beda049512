/*
 * One-button dialog made from the two-button layout by hiding the left button; clicks go to an
 * OnConfirmListener when one is set, otherwise they close the dialog.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * 只有一个按钮的提示框。设置了监听时点击按钮交给监听处理，否则关闭对话框。
 */
public class InkeDialogOneButton extends InkeDialogTwoButton {

    /**
     * 按钮点击回调。onButtonClick、onClick与onConfirm是同一回调的三个名字，重写其中一个即可。
     */
    public interface OnConfirmListener {
        /**
         * The defaults chain onButtonClick to onClick to onConfirm, so overriding an earlier one
         * skips the later ones.
         */
        default void onButtonClick(Dialog dialog) {
            onClick(dialog);
        }

        default void onClick(Dialog dialog) {
            onConfirm(dialog);
        }

        default void onConfirm(Dialog dialog) {
        }
    }

    public interface OnButtonClickListener extends OnConfirmListener {
    }

    public interface ButtonListener extends OnConfirmListener {
    }

    /**
     * This class's onClick reads only this field, so a listener set through setOnBtnClickListener
     * is never called here.
     */
    protected OnConfirmListener buttonListener;

    public InkeDialogOneButton(Context context) {
        super(context);
        leftButton.setVisibility(View.GONE);
    }

    /**
     * 空文字时保留默认的按钮文字
     */
    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightButton.setText(text);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (buttonListener != null) {
            // The dialog stays open; the listener has to dismiss it itself.
            buttonListener.onButtonClick(this);
        } else {
            dismiss();
        }
    }
}
