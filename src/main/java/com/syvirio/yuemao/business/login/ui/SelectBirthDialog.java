/*
 * Bottom-anchored, full-width dialog with a date wheel for choosing a birth date. Each wheel
 * change updates birthText. Pressing OK hands the latest text to the listener from
 * setBirthChangeListener with request type 0, then dismisses. setBirthText seeds both the stored
 * text and the wheel position.
 */
package com.syvirio.yuemao.business.login.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.DateUtil;
import com.syvirio.yuemao.common.widget.DateWheelView;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

import java.util.Calendar;

public class SelectBirthDialog extends CommonDialog {

    private DateWheelView wheelView;

    private Context context;

    /**
     * Latest date text. It stays "" until setBirthText or a wheel change, so OK can report an
     * empty string.
     */
    private String birthText = "";

    private TextView okButton;

    public SelectBirthDialog(Context context) {
        super(context, R.style.BottomShowDialog);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
        setContentView(R.layout.user_select_birth_dialog);
        wheelView = (DateWheelView)findViewById(R.id.date_wheel);
        if (wheelView != null) {
            wheelView.setBirthChangeListener(new DateWheelView.BirthChangeListener() {
                @Override
                public void onBirthChanged(int requestType, String text) {
                    // Only stored here; the outside listener is told only when OK is pressed.
                    birthText = text;
                }
            });
        }

        okButton = (TextView)findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initWindow(Context context) {
        // Touching outside cancels the dialog. The window wraps its height, matches the screen
        // width and sits at the bottom. The owner activity is set only when the context is an
        // Activity.
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        if (this.context instanceof Activity) {
            setOwnerActivity((Activity)this.context);
        }
    }

    public void setBirthText(String text) {
        this.birthText = text;
        // An empty value falls back to "1996-1-1". Calendar.MONTH is zero-based, so +1 turns a
        // parsed January (0) into month 1 for the wheel.
        Calendar birth = DateUtil.parseDate(TextUtils.isEmpty(this.birthText)?"1996-1-1":this.birthText);
        wheelView.setDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH) + 1, birth.get(Calendar.DAY_OF_MONTH));
    }

    DateWheelView.BirthChangeListener birthListener;
    public void setBirthChangeListener(DateWheelView.BirthChangeListener listener) {
        this.birthListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (birthListener != null) {
                    // Request type is always 0 and the text is whatever the wheel or setBirthText
                    // last stored.
                    birthListener.onBirthChanged(0, birthText);
                }
                dismiss();
                break;
        }
    }
}
