/*
 * A centered dialog with the full-screen flag, shown while a voice clip is recorded. It switches
 * between an animated volume state, a number countdown and a cancel hint. Each show method sets
 * the visibility of every icon it uses, so the states can be switched in any order. Touches
 * outside do not close it; UserInfoEditRecordView dismisses it when recording stops.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.quavatro.ingkee.base.ui.dialog.CommonDialog;

public class VolumeDialog extends CommonDialog {

    private ImageView volumeBg;
    private ImageView micIcon;
    private ImageView volumeIcon;
    private ImageView deleteIcon;
    private TextView noticeText;
    private TextView timeText;

    private Context context;

    public VolumeDialog(Context context) {
        super(context, R.style.VolumeDialog);
        this.context = context;
        setContentView(R.layout.dialog_volume);
        // Gravity is set both on the attributes object and through setGravity.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Stops a stray outside touch during recording from closing the dialog.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        volumeBg = (ImageView) findViewById(R.id.volume_bg);
        micIcon = (ImageView) findViewById(R.id.iv_mic);
        volumeIcon = (ImageView) findViewById(R.id.iv_volume);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        timeText = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * 显示正常录音的状态
     */
    public void showRecordingState() {
        ((AnimationDrawable)volumeIcon.getDrawable()).start();
        // The AnimationDrawable above is started each time this state is shown, which requires the
        // layout to give volumeIcon such a drawable, or the cast fails.
        deleteIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        micIcon.setVisibility(View.VISIBLE);
        volumeIcon.setVisibility(View.VISIBLE);
        noticeText.setText(context.getString(R.string.record_say_move_cancel));
    }

    /**
     * 显示录音即将达到录制上限的倒计时
     */
    public void showCountdown(int value) {
        // The value is shown as given; the recording view always passes at least 1.
        deleteIcon.setVisibility(View.GONE);
        micIcon.setVisibility(View.GONE);
        volumeIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(value+"");
        volumeIcon.clearAnimation();
        noticeText.setText(context.getString(R.string.record_say_move_cancel));

    }

    /**
     * 显示手指滑动到取消录音区域的状态
     */
    public void showCancelHint() {
        // The delete icon is shown only in this state; the other two states hide it again when the
        // finger slides back.
        micIcon.setVisibility(View.GONE);
        volumeIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        deleteIcon.setVisibility(View.VISIBLE);
        volumeIcon.clearAnimation();
        noticeText.setText(context.getString(R.string.record_say_up_cancel));
    }

}
