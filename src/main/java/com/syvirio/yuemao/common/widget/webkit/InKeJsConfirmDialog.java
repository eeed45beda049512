/*
 * A two-button dialog that forwards cancel clicks, confirm clicks and every dismissal to a single
 * ConfirmClickListener. Without a listener, all three events are ignored.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;

/**
 * 封装 确认对话框
 */

public class InKeJsConfirmDialog extends InkeDialogTwoButton implements DialogInterface.OnDismissListener {
    protected ConfirmClickListener clickListener;

    public InKeJsConfirmDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    public void setConfirmClickListener(ConfirmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (clickListener != null) {
            clickListener.onDismiss(this);
        }
    }

    /**
     * A click only reports onCancel or onConfirm; it does not close the dialog. If the listener
     * then dismisses it, onDismiss follows, so one tap can produce two callbacks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (clickListener != null) {
                    clickListener.onCancel(this);
                }
                break;
            case R.id.btn_confirm:
                if (clickListener != null) {
                    clickListener.onConfirm(this);
                }
                break;
        }
    }

    /**
     * Each callback receives the dialog itself, so the listener can dismiss it or read from it.
     */
    public static interface ConfirmClickListener {
        public void onConfirm(InkeDialogTwoButton dialog);

        public void onCancel(InkeDialogTwoButton dialog);

        public void onDismiss(InkeDialogTwoButton dialog);
    }


}
