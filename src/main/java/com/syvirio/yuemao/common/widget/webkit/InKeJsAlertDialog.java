/*
 * A one-button dialog that treats any dismissal as a click of its button, calling the inherited
 * buttonListener.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;

/**
 * 封装 提示
 */

public class InKeJsAlertDialog extends InkeDialogOneButton implements DialogInterface.OnDismissListener {
    public InKeJsAlertDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Does nothing if no button listener was set through the parent class.
        if (dialog != null && buttonListener != null) {
            buttonListener.onButtonClick(this);
        }
    }
}
