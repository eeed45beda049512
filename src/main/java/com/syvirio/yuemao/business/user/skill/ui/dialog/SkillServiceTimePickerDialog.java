/*
 * Bottom-sheet dialog for choosing an hourly time range on two wheels. The start wheel runs from
 * "00:00" to "23:00" and the end wheel from "01:00" to "24:00", with a fixed, non-scrolling wheel
 * between them as a separator. Change listeners on each time wheel copy the wheel's current entry
 * into selectedFrom or selectedTo, and setFromTime/setToTime preselect an entry by exact string
 * match. OK passes the two strings to the listener and then dismisses, even when no listener is
 * set.
 */
package com.syvirio.yuemao.business.user.skill.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.skill.ui.adapter.SkillServiceTimeAdapter;
import com.syvirio.yuemao.common.widget.wheel.OnWheelChangedListener;
import com.syvirio.yuemao.common.widget.wheel.WheelView;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;
import com.quavatro.ingkee.base.utils.text.StringUtil;

import java.util.ArrayList;

public class SkillServiceTimePickerDialog extends CommonDialog {

    public static final String TAG = SkillServiceTimePickerDialog.class.getSimpleName();

    public interface OnTimeSelectedListener {
        void onTimeSelected(String fromTime, String toTime);
    }

    private WheelView fromWheel;
    private WheelView toWheel;
    private WheelView centerWheel;

    private TextView okButton;
    /**
     * These start empty and are filled only by a wheel change listener or a matching setter; OK
     * passes them on as they stand.
     */
    private String selectedFrom = "";
    private String selectedTo = "";

    private OnTimeSelectedListener listener;

    private ArrayList<String> fromTimes;
    private ArrayList<String> toTimes;

    public SkillServiceTimePickerDialog(Activity context) {
        super(context, R.style.BottomShowDialog);
        setOwnerActivity(context);
        setContentView(R.layout.skill_service_time_picker_dialog);
        this.initViews();
        this.initTimeLists();
    }


    @Override
    protected void initWindow(Context context) {
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    private void initViews() {
        okButton = (TextView) findViewById(R.id.tv_ok);

        centerWheel = (WheelView) findViewById(R.id.wv_center);
        // A single-item wheel with scrolling turned off serves as a fixed label between the start
        // and end wheels.
        String[] centers = {"至"};
        centerWheel.setScroll(false);
        centerWheel.setViewAdapter(new SkillServiceTimeAdapter<String>(getContext(), centers));
        centerWheel.setCurrentItem(0);

        fromWheel = (WheelView) findViewById(R.id.wv_time_from);
        fromWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel's current item is read instead of newValue, and it maps to the string
                // at the same index in fromTimes.
                int index = wheel.getCurrentItem();
                if (index <= fromTimes.size()) {
                    selectedFrom = fromTimes.get(index);
                }
            }
        });

        toWheel = (WheelView) findViewById(R.id.wv_time_to);
        toWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same mapping as the start wheel, using toTimes.
                int index = wheel.getCurrentItem();
                if (index <= toTimes.size()) {
                    selectedTo = toTimes.get(index);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelected(selectedFrom, selectedTo);
                }
                dismiss();
            }
        });
    }

    private void initTimeLists() {
        // Both lists hold 24 entries, but the end list is shifted by one hour, so index i means
        // hour i on the start wheel and hour i+1 on the end wheel. Both wheels start at index 0,
        // showing 00:00 to 01:00.
        fromTimes = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            fromTimes.add(formatHour(i));
        }
        String[] times = fromTimes.toArray(new String[fromTimes.size()]);
        fromWheel.setViewAdapter(new SkillServiceTimeAdapter<String>(getContext(), times));
        fromWheel.setCurrentItem(0);

        toTimes = new ArrayList<>();
        for (int i = 1; i <= 24; i++) {
            toTimes.add(formatHour(i));
        }
        times = toTimes.toArray(new String[toTimes.size()]);
        toWheel.setViewAdapter(new SkillServiceTimeAdapter<String>(getContext(), times));
        toWheel.setCurrentItem(0);
    }

    public void setFromTime(String fromTime) {
        // The match is an exact string comparison against formatHour output: "08:00" matches,
        // "8:00" does not. An empty or unmatched value leaves the wheel and the selection
        // unchanged.
        if (!StringUtil.isEmpty(fromTime)) {
            int fromSize = fromTimes.size();
            for (int i=0; i<fromSize; i++) {
                String time = fromTimes.get(i);
                if (time.equals(fromTime)) {
                   selectedFrom = time;
                   fromWheel.setCurrentItem(i);
                   break;
                }
            }
        }
    }

    public void setToTime(String toTime) {
        // Works like setFromTime against the end list, so "24:00" can be matched here but "00:00"
        // cannot.
        if (!StringUtil.isEmpty(toTime)) {
            int toSize = this.toTimes.size();
            for (int i=0; i<toSize; i++) {
                String time = this.toTimes.get(i);
                if (time.equals(toTime)) {
                    selectedTo = time;
                    toWheel.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    private String formatHour(int hour) {
        // Pads single-digit hours with a leading zero: 7 gives "07:00", while 24 gives "24:00".
        return hour < 10 ? "0" + String.valueOf(hour + ":00") : String.valueOf(hour + ":00");
    }
}
