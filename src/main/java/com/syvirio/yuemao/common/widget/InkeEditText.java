/*
 * Edit text that can show a clear icon at its right edge and wipes its text when that icon is
 * touched. The icon is shown only while showClear is set, the field has focus and the text is
 * non-empty. A text watcher and the focus callback keep the right compound drawable in step with
 * those conditions. setEnabled copies the enabled state into showClear, so disabling the field
 * turns the clear behaviour off.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.syvirio.yuemao.R;

public class InkeEditText extends EditText {
    private Drawable clearIcon;
    private boolean showClear = false;
    private ClearTextWatcher clearWatcher;

    public InkeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview neither the icon nor the watcher is created, so clearIcon
        // stays null there.
        if (!isInEditMode()) {
            this.clearIcon = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);
            this.clearWatcher = new ClearTextWatcher();
            addTextChangedListener(this.clearWatcher);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (this.showClear) {
                updateClearIcon();
            }
        } else if (this.showClear) {
            hideClearIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the icon is shown, any touch at or right of width minus right padding minus icon
        // width clears the text. For example, width 400, padding 10 and icon 40 give x of 350 or
        // more. The event then still goes to the default handling.
        if (this.showClear && getCompoundDrawables()[2] != null && ((int) event.getX()) >= (getWidth() - getPaddingRight()) - this.clearIcon.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    protected void updateClearIcon() {
        if (getText().toString().length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, this.clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setMaxLength(int maxLength) {
        // Replaces all existing input filters with this single length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    protected void hideClearIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void setEnabled(boolean enabled) {
        setShowClear(enabled);
        super.setEnabled(enabled);
    }

    private class ClearTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This updates the icon regardless of focus; afterTextChanged then hides it again when
            // the field is not focused.
            if (InkeEditText.this.showClear) {
                InkeEditText.this.updateClearIcon();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!InkeEditText.this.showClear) {
                return;
            }
            if (InkeEditText.this.hasFocus()) {
                InkeEditText.this.updateClearIcon();
            } else {
                InkeEditText.this.hideClearIcon();
            }
        }
    }
}
