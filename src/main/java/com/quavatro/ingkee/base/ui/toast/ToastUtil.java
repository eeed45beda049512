package com.quavatro.ingkee.base.ui.toast;

import android.widget.Toast;

import com.quavatro.ingkee.base.utils.ResourceUtils;

/**
 * 以应用的Context显示Toast
 */
public class ToastUtil {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        Toast.makeText(ResourceUtils.getContext(), text, duration).show();
    }
}
