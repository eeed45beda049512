/*
 * A TextView button that, once setTime has configured a timer, starts a one-second countdown on
 * each click, disables itself and shows the remaining seconds. When the timer finishes, it
 * restores its default text, background and clickable state. reset cancels a running countdown,
 * restores the idle look and builds a fresh timer with the stored seconds. Detaching from the
 * window cancels the timer.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

public class InkeCountDownTextView extends TextView {

    private CountDownTimer timer;      //计时器
    private int seconds;               //默认计时的秒数

    private String defaultText = "验证码";  //默认显示文本

    public InkeCountDownTextView(Context context) {
        super(context);
        setupView();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public InkeCountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    //必要的初始化参数
    private void setupView() {
        this.setText(defaultText);
        this.setEnabled(true);
        this.setBackgroundResource(R.drawable.bg_btn_count_down);
    }

    //设置倒计时的初始化参数
    public void setTime( int time ) {
        // seconds is kept so reset can rebuild the timer. time is multiplied as an int, so values
        // above 2,147,483 overflow.
        this.seconds = time;
        timer = new CountDownTimer(time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4,600 ms left shows "4s".
                InkeCountDownTextView.this.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                //倒计时结束后恢复禁用前的状态
                InkeCountDownTextView.this.setEnabled(true);
                InkeCountDownTextView.this.setClickable(true);
                InkeCountDownTextView.this.setBackgroundResource(R.drawable.bg_btn_count_down);
                InkeCountDownTextView.this.setText(defaultText);
            }
        };
    }

    @Override
    public boolean performClick() {
        // The countdown starts before the click listeners run. With no timer set, the click is
        // still delivered but nothing counts down.
        startCountDown();
        return super.performClick();
    }

    //点击后调用start方法，开始倒计时, 同时设置按钮为不可点击状态
    private void startCountDown() {
        if (timer == null)

            return;
        InkeCountDownTextView.this.setEnabled(false);
        InkeCountDownTextView.this.setClickable(false);
        InkeCountDownTextView.this.setBackgroundResource(R.drawable.btn_count_down_disable);

        timer.start();
    }

    //计时器与按钮复位
    public void reset() {
        if (timer != null) {
            timer.cancel();
            this.setText(defaultText);
            this.setEnabled(true);
            this.setClickable(true);
            this.setBackgroundResource(R.drawable.bg_btn_count_down);
            // A new timer replaces the cancelled one, so the next click counts from the full
            // duration.
            setTime(seconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(null != timer)
            timer.cancel();
        super.onDetachedFromWindow();
    }
}
