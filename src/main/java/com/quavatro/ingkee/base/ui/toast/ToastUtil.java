/*
 * Shows short or custom-length toasts through the context held by ResourceUtils, skipping null or
 * empty text.
 */
package com.quavatro.ingkee.base.ui.toast;

import android.text.TextUtils;
import android.widget.Toast;

import com.quavatro.ingkee.base.utils.ResourceUtils;

/**
 * 以应用的Context显示Toast; 没有文字(如失败的请求未带消息)时不显示
 */
public class ToastUtil {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // ResourceUtils must hold a context before this runs.
        Toast.makeText(ResourceUtils.getContext(), text, duration).show();
    }
}
