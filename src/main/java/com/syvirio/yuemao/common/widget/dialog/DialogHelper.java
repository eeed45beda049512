/*
 * Static helpers that create, configure and show the app's dialog types from a Context, with a new
 * dialog built on every call. Most helpers return quietly on a null context and wrap show() in a
 * try/catch that only prints the stack trace, so a failed show never reaches the caller. The crop
 * and input helpers have neither guard. Button listeners passed in receive the dialog and decide
 * whether it closes, except in the WeChat prompt, which dismisses itself.
 */
package com.syvirio.yuemao.common.widget.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.view.KeyEvent;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.dialog.crop.CropUriDataDialog;
import com.syvirio.yuemao.common.widget.webkit.InKeJsAlertDialog;
import com.syvirio.yuemao.common.widget.webkit.InKeJsConfirmDialog;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.base.utils.ResourceUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DialogHelper {

    private static final HashMap<String, WeakReference<DialogInterface>> dialogCache
            = new HashMap<String, WeakReference<DialogInterface>>();

    /**
     * 屏蔽对话框上的返回键.
     */
    public static final DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true to consume the back key whenever its repeat count is zero. That covers
            // both the down and up events of a single press, so a dialog using this listener is
            // not cancelled by back. Any other key returns false and is handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else
                return false;
        }
    };

    /**
     * 只有一个按钮的提示框，不设置点击监听。
     */
    public static void showMessageDialog(Context context, String message) {
        // With a null context nothing is shown and no error is raised.
        if (context != null) {
            InkeDialogOneButton oneButtonDialog = new InkeDialogOneButton(context);
            oneButtonDialog.setContent(message);
            // show() can throw when the context can no longer host a window; the exception is only
            // printed, so callers never see it.
            try {
                oneButtonDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只有一个按钮且不可取消的提示框。
     */
    public static void showOneButtonDialog(Context context, String message, String buttonText, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if (context != null) {
            InkeDialogOneButton oneButtonDialog = new InkeDialogOneButton(context);
            oneButtonDialog.hideTitle();
            oneButtonDialog.setContent(message);
            oneButtonDialog.setButtonText(buttonText);
            // Both touch-outside and back cancelling are switched off, so the dialog closes only
            // through what the confirm listener does.
            oneButtonDialog.setCanceledOnTouchOutside(false);
            oneButtonDialog.setCancelable(false);
            oneButtonDialog.setOnConfirmListener(confirmListener);
            try {
                oneButtonDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 两个按钮的提示框。
     */
    public static void showTwoButtonDialog(Context context, String title, String message, InkeDialogTwoButton.OnBtnClickListener btnClickListener) {
        if (context != null) {
            InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
            dialog.setTitle(title);
            dialog.setContent(message);
            dialog.setOnBtnClickListener(btnClickListener);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 彩色的alert Dialog
     */
    public static void showColoredAlertDialog(Context context, String title, String message,
                                              String negBtnStr, String posBtnStr,
                                              @ColorInt int negBtnColor, @ColorInt int posBtnColor,
                                              InkeAlertDialog.ButtonListener listener) {
        // Delegates with cancelOnTouchOutside fixed to true.
        showAlertDialog(context, title, message, true, negBtnStr, posBtnStr, negBtnColor, posBtnColor, listener);
    }

    /**
     * Maps the negative text and colour to the left button and the positive ones to the right.
     * Passing -1 as a colour keeps the layout's default, because InkeAlertDialog skips -1.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       boolean cancelOnTouchOutside, String negBtnStr, String posBtnStr,
                                       @ColorInt int negBtnColor, @ColorInt int posBtnColor,
                                       InkeAlertDialog.ButtonListener listener) {
        if (context != null) {
            InkeAlertDialog dialog = new InkeAlertDialog(context);
            dialog.setTitle(title);
            dialog.setContent(message);
            dialog.setLeftText(negBtnStr);
            dialog.setRightText(posBtnStr);
            dialog.setLeftTextColor(negBtnColor);
            dialog.setRightTextColor(posBtnColor);
            dialog.setOnBtnClickListener(listener);
            // With the close icon hidden, the dialog closes only through the listener, touching
            // outside when allowed, or back.
            dialog.setCloseVisible(false);
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 显示点击外部不可取消的两个按钮对话框
     */
    public static void showUncancelableTwoButtonDialog(
            Context context,
            String message,
            String leftText,
            String rightText,
            InkeDialogTwoButton.OnBtnClickListener btnClickListener) {
        if (context != null) {
            InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
            dialog.hideTitle();
            dialog.setContent(message);
            dialog.setLeftButtonText(leftText);
            dialog.setRightButtonText(rightText);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnBtnClickListener(btnClickListener);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 微信弹出框
     */
    public static void showWeixinDialog(final Context context, String message) {
        if (context != null) {
            // The title comes from a string resource and both buttons dismiss the dialog
            // themselves, so the caller supplies only the message.
            DialogHelper.showTwoButtonDialog(
                    context,
                    ResourceUtils.getString(R.string.global_tip),
                    message,
                    new InkeDialogTwoButton.OnBtnClickListener() {
                        @Override
                        public void onConfirm(InkeDialogTwoButton dialog) {
                            Uri uri = Uri.parse("http://weixin.qq.com");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // If no activity can open the URL, ActivityNotFoundException is
                            // printed and the dialog is still dismissed on the next line.
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(InkeDialogTwoButton dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * 显示裁剪框
     */
    public static void showCropDialogWithRatio(Context context, File file, int requestCode, float ratio) {
        CropUriDataDialog dialog = new CropUriDataDialog(context);
        dialog.setRequestCode(requestCode);
        dialog.setImageUri(Uri.fromFile(file));
        dialog.show();
    }

    /**
     * 显示裁剪框，比例为1.0
     */
    public static void showCropDialog(Context context, File file, int requestCode) {
        showCropDialogWithRatio(context, file, requestCode, 1.0f);
    }

    /**
     * 显示InputDialog
     */
    public static void showInputDialog(Context context, String title, int maxLength,
                                       String val, String hint, int minLines,
                                       boolean alwaysShowCount, InputDialog.OnEditListener onEditListener) {
        // Setter order matters. setAlwaysShowCount must run before setMinLines, which reads that
        // flag to decide whether the counter is visible. setMaxLength runs before setText, so the
        // length filter is already installed when the initial text is inserted.
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(title);
        dialog.setMaxLength(maxLength);
        dialog.setAlwaysShowCount(alwaysShowCount);
        dialog.setMinLines(minLines);
        dialog.setText(val);
        dialog.setHint(hint);
        dialog.setOnEditListener(onEditListener);
        dialog.show();
    }

    /**
     * 显示js  alert
     */
    public static void showJsAlertDialog(Context context, String message, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if (context != null) {
            // Same null-context and exception guard as the other message helpers; the confirm
            // listener is attached unchanged.
            InKeJsAlertDialog jsAlertDialog = new InKeJsAlertDialog(context);
            jsAlertDialog.setMessage(message);
            jsAlertDialog.setOnConfirmListener(confirmListener);
            try {
                jsAlertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示js确认框
     */
    public static void showJsConfirmDialog(Context context, String title, String message,
                                           final InKeJsConfirmDialog.ConfirmClickListener confirmListener) {
        if (context != null) {
            // Title, message and the JavaScript confirm callback are passed straight through
            // before showing.
            InKeJsConfirmDialog jsConfirmDialog = new InKeJsConfirmDialog(context);
            jsConfirmDialog.setTitle(title);
            jsConfirmDialog.setMessage(message);
            jsConfirmDialog.setConfirmClickListener(confirmListener);
            try {
                jsConfirmDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
