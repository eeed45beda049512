/*
 * A confirm dialog: a title, a message, OK and (when asked for) Cancel. The user gets the answer
 * with the bundle that it handed in.
 */
package com.hyphenate.easeui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class EaseAlertDialog extends AlertDialog {

    public EaseAlertDialog(Context context, int titleResId, int msgResId, final Bundle user, final AlertDialogUser alertDialogUser,
                           boolean showCancel) {
        super(context);
        setTitle(titleResId);
        setMessage(context.getString(msgResId));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogUser.onResult(true, user);
            }
        });
        if (showCancel) {
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialogUser.onResult(false, user);
                }
            });
        }
    }

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }
}
