/*
 * Switches between the soft keyboard and a panel that takes its place: the trigger view toggles
 * the panel, a touch on the input field brings the keyboard back.
 */
package com.syvirio.yuemao.common.widget.keyboard.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syvirio.yuemao.common.util.AppUtil;

public class KeyboardConflictUtil {

    public interface ConflictListener {
        void onStateChanged(boolean switchToPanel, int viewId);
    }

    /**
     * @param keyboardButton a view that brings the keyboard back; unused, the caller has none
     * @param trigger        the view that toggles the panel
     * @param focus          the input field the keyboard writes into
     */
    public static void bind(final View panel, View keyboardButton, final View trigger, final EditText focus,
                            final ConflictListener listener) {
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean switchToPanel = panel.getVisibility() != View.VISIBLE;
                if (switchToPanel) {
                    hideKeyboard(focus);
                    panel.setVisibility(View.VISIBLE);
                } else {
                    panel.setVisibility(View.GONE);
                    AppUtil.showSoftInput(focus.getContext(), focus);
                }
                if (listener != null) {
                    listener.onStateChanged(switchToPanel, v.getId());
                }
            }
        });
        focus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && panel.getVisibility() == View.VISIBLE) {
                    panel.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    /** Hides both the panel and the keyboard. */
    public static void hidePanel(View panel, EditText focus) {
        panel.setVisibility(View.GONE);
        hideKeyboard(focus);
    }

    public static void hideSoftKeyboard(View panel, EditText focus) {
        hideKeyboard(focus);
    }

    private static void hideKeyboard(View focus) {
        AppUtil.hideSoftInput(focus.getContext(), focus.getWindowToken());
    }
}
