/*
 * Watches the screen's visible height to tell when the soft keyboard shows or hides. A showing
 * keyboard hides the panel and gives the panel its height.
 */
package com.syvirio.yuemao.common.widget.keyboard.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.syvirio.yuemao.common.widget.keyboard.widget.KPSwitchPanelLinearLayout;
import com.syvirio.yuemao.common.widget.keyboard.widget.KPSwitchRootLinearLayout;

public class KeyboardHelper {

    public interface KeyboardStateListener {
        void onKeyboardShowing(boolean showing);
    }

    public static void bind(Activity activity, final KPSwitchRootLinearLayout root,
                            final KPSwitchPanelLinearLayout panel, final KeyboardStateListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = content.getRootView().getHeight() - visible.bottom;
                // below a sixth of the screen the difference is the navigation bar, not a keyboard
                boolean nowShowing = keyboardHeight > content.getRootView().getHeight() / 6;
                if (nowShowing == showing) {
                    return;
                }
                showing = nowShowing;
                if (showing) {
                    panel.refreshHeight(keyboardHeight);
                    panel.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onKeyboardShowing(showing);
                }
            }
        });
    }
}
