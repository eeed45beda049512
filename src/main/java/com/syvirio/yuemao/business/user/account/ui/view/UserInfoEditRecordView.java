/*
 * Lets the user record a voice clip by holding the hint text, play back the current clip, or
 * delete it, and registers with the presenter singleton as its voice view. A press starts an
 * AudioRecorder, a RecordTimer and a VolumeDialog. Sliding more than 100 px upward marks the take
 * for discard. Release, a system cancel or the timer running out ends in stopRecording, which
 * keeps takes of at least one second and passes them to the presenter. Playback goes through
 * touchToHear, and remote clips are fetched through RecordDownloadManager first. The touch
 * handler, the timer and the click handler share recordPath, recording, inCancelZone and
 * secondsLeft.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoVoiceView;
import com.syvirio.yuemao.business.user.account.ui.activity.UserInfoEditActivity;
import com.syvirio.yuemao.business.user.home.model.MediaPlayerProvider;
import com.syvirio.yuemao.business.user.home.model.record.RecordDownloadCallback;
import com.syvirio.yuemao.business.user.home.model.record.RecordDownloadManager;
import com.syvirio.yuemao.business.user.home.model.record.RecordFileDownloadModel;
import com.syvirio.yuemao.business.user.home.ui.view.TouchToHearView;
import com.syvirio.yuemao.common.util.AudioRecorder;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.base.utils.permission.InkePermission;
import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;

import java.io.File;

public class UserInfoEditRecordView extends CustomBaseViewLinear implements View.OnClickListener, UserInfoVoiceView {

    /**
     * 试听录音的图标及时长显示布局
     */
    View playLayout;

    /**
     * 删除录音的布局及图标
     */
    View deleteLayout;

    ImageView deleteIcon;

    TouchToHearView touchToHear;

    TextView durationText;

    ImageView downloadFailureIcon;

    ProgressBar loadingBar;

    TextView hintText;

    /**
     * 录音剩余时间提示框
     */
    private VolumeDialog volumeDialog;

    /**
     * 录音时间计时器
     */
    private RecordTimer recordTimer;
    /**
     * 手指放下屏幕时的Y坐标
     */
    private float touchStartY;
    /**
     * 手指在屏幕上滑动时的Y坐标
     */
    private float touchCurrentY;
    /**
     * true 表示正在录音中
     */
    private boolean recording;
    /**
     * true 表示手指已经进入取消录制的区域
     */
    private boolean inCancelZone;

    /**
     * 本地录音文件路径（录音） or 线上录音文件路径（修改资料时）
     */
    private String recordPath = "";

    /**
     * 最多录制60s
     */
    private final long maxDuration = 60 * 1000;

    /**
     * Replaced on every recording start; requestRecordPermission may also leave an instance here.
     */
    private AudioRecorder recorder;

    /**
     * Reset to 60 on each press and then updated by timer ticks. updateCancelState reads it to
     * decide whether returning from the cancel zone shows the countdown.
     */
    private int secondsLeft;

    public UserInfoEditRecordView(Context context) {
        super(context);
    }

    public UserInfoEditRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_edit_record_layout;
    }

    @Override
    protected void initView() {
        playLayout = findViewById(R.id.lay_record);
        playLayout.setOnClickListener(this);

        deleteLayout = findViewById(R.id.lay_record_del);
        deleteLayout.setOnClickListener(this);

        deleteIcon = (ImageView) findViewById(R.id.img_record_del);
        deleteIcon.setOnClickListener(this);

        touchToHear = (TouchToHearView) findViewById(R.id.thv_record);
        durationText = (TextView) findViewById(R.id.txt_record_duration);
        downloadFailureIcon = (ImageView) findViewById(R.id.img_record_download_failure);
        loadingBar = (ProgressBar) findViewById(R.id.progress_loading);
        hintText = (TextView) findViewById(R.id.txt_recording);
        // Returning true consumes the whole gesture, so this view receives the MOVE and UP events
        // that drive cancelling and stopping.
        hintText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewParent pv = v.getParent();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //锁定滚动
                        if (pv != null) {
                            // Stops a scrolling parent from taking the gesture while the finger
                            // slides up into the cancel zone.
                            pv.requestDisallowInterceptTouchEvent(true);
                        }
                        startRecording(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateCancelState(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (pv != null) {
                            pv.requestDisallowInterceptTouchEvent(false);
                        }
                        //手势被系统取消，丢弃这段录音
                        if (recording) {
                            // Setting the cancel flag first makes stopRecording delete the file
                            // instead of keeping it.
                            inCancelZone = true;
                            stopRecording();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //启用滚动
                        if (pv != null) {
                            pv.requestDisallowInterceptTouchEvent(false);
                        }
                        stopOnRelease();
                        break;
                }
                return true;
            }
        });
        UserInfoEditPresenter.getInstance().setVoiceView(this);
    }


    @Override
    public void setVoice(String url, int duration) {
        recordPath = url;
        if (StringUtil.isEmpty(url)) {
            hintText.setVisibility(VISIBLE);
            playLayout.setVisibility(GONE);
        } else {
            hintText.setVisibility(GONE);
            playLayout.setVisibility(VISIBLE);
            // Display is capped at 60 seconds; for example, a duration of 75 shows 60".
            int seconds = duration;
            if (seconds > 60)
                seconds = 60;

            durationText.setText(seconds + "\"");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lay_record:
                // Tapping while a clip is playing stops it. Otherwise a remote path plays from the
                // download cache, or is downloaded first, and any other path is played as a local
                // file.
                if (!StringUtil.isEmpty(recordPath)) {
                    if (touchToHear.isPlaying()) {
                        touchToHear.stopPlayback();
                    } else {
                        if (recordPath.startsWith("http") || recordPath.startsWith("https")) {
                            if (RecordDownloadManager.getInstance().isDownloaded(recordPath)) {
                                playCachedRecord();
                            } else {
                                downloadAndPlay();
                            }
                        } else {
                            playRecordFile(recordPath);
                        }
                    }
                }

                break;
            case R.id.lay_record_del:
            case R.id.img_record_del:
                //如果已点击播放，则停止播放
                if (touchToHear.isPlaying()) {
                    touchToHear.stopPlayback();
                } else {
                    UserInfoEditPresenter.getInstance().setVoice("", 0);
                }

                break;
            default:
                break;
        }
    }

    private void downloadAndPlay() {
        if (!TextUtils.isEmpty(recordPath)) {
            // The spinner is shown and any earlier failure icon is hidden for the duration of the
            // download; both callbacks hide the spinner again.
            loadingBar.setVisibility(VISIBLE);
            downloadFailureIcon.setVisibility(GONE);

            // The download folder is created up front if it is missing, before the download is
            // requested.
            final File folder = new File(RecordDownloadManager.getInstance().getFolder());
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            RecordDownloadManager.getInstance().downloadRecord(new RecordFileDownloadModel(recordPath), new RecordDownloadCallback() {

                @Override
                public void onDownloadSuccess(RecordFileDownloadModel downloadModel) {
                    playCachedRecord();
                    loadingBar.setVisibility(GONE);
                }

                @Override
                public void onDownloadFailed(RecordFileDownloadModel downloadModel) {
                    ToastUtil.show("下载失败");
                    loadingBar.setVisibility(GONE);
                    downloadFailureIcon.setVisibility(VISIBLE);
                }
            });
        }
    }

    private void playCachedRecord() {
        // Plays the file that RecordDownloadManager maps to the current remote URL.
        playRecordFile(RecordDownloadManager.getInstance().getFilePath(recordPath));
    }

    private void playRecordFile(String recordPath) {
        touchToHear.setRecordInfo(recordPath);
        touchToHear.togglePlay();
    }

    private void startRecording(MotionEvent event) {
        // Each press starts the countdown state from a full 60 seconds.
        secondsLeft = 60;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and above, if permissions are missing and the host is
            // UserInfoEditActivity, they are requested with code 100 and the first-time flag is
            // cleared, so this press records nothing. If permissions are missing but the host is
            // some other context, the code falls through to the check below.
            if (!InkePermission.hasPermissions(PermissionUtils.RECORD_PERMISSIONS)) {
                String[] deniedPermissions = PermissionUtils.getDeniedPermissions(getContext(), PermissionUtils.RECORD_PERMISSIONS);
                if (deniedPermissions != null && deniedPermissions.length > 0 && getContext() instanceof UserInfoEditActivity) {
                    InkePermission.requestPermissions(getContext(), ResourceUtils.getString(R.string.apply_for_permission), 100, deniedPermissions);
                    //首次
                    PreferenceHelper.getInstance().putBoolean("record_audio", false);
                    PreferenceHelper.getInstance().commit();
                    return;
                }
            }
        } else if (requestRecordPermission()) {
            return;
        }

        // Below 23 this short-circuits, because requestRecordPermission already returned false
        // above. On 23 and above the first-time prompt happens here. For example, on a fresh
        // install with permissions already granted, the first press returns true here and records
        // nothing, and the next press records.
        if (Build.VERSION.SDK_INT < 23 || !requestRecordPermission()) {
            //如果正在播放录音，则停止播放
            MediaPlayerProvider.getInstance().stop();
            hintText.setBackgroundResource(R.drawable.recording_shape_bg_lightgray);
            hintText.setText(R.string.userinfo_edit_record_cancel);
            recording = true;
            touchStartY = event.getY();
            // The timer is created once and reused; start() runs it again from the full 60
            // seconds.
            if (this.recordTimer == null) {
                this.recordTimer = new RecordTimer(maxDuration, 500);
            }
            this.recordTimer.start();

            // Any earlier recorder, including one created only to ask for permission, is stopped
            // and dropped before a new one starts.
            if (recorder != null) {
                recorder.stop();
                recorder = null;
            }
            recorder = new AudioRecorder();
            recorder.start();

            if (volumeDialog == null)
                volumeDialog = new VolumeDialog(getContext());
            volumeDialog.showRecordingState();
            volumeDialog.show();
        }
    }

    /**
     * Returns true only while the record_audio preference is unset, since it defaults to true. In
     * that case it asks for permission through an AudioRecorder and stores false, so every later
     * call returns false and does nothing.
     */
    private boolean requestRecordPermission() {
        boolean requested = false;
        if (PreferenceHelper.getInstance().getBoolean("record_audio", true)) {
            requested = true;

            recorder = new AudioRecorder();
            recorder.requestPermission();

            PreferenceHelper.getInstance().putBoolean("record_audio", false);
            PreferenceHelper.getInstance().commit();

        }
        return requested;
    }

    private void updateCancelState(MotionEvent event) {
        touchCurrentY = event.getY();
        //手指滑到取消录音区域
        if (!inCancelZone && (touchStartY - touchCurrentY) > 100) {
            if (volumeDialog != null) {
                volumeDialog.showCancelHint();
            }
            inCancelZone = true;
        }
        //从取消录音区域滑回
        if (inCancelZone && (touchStartY - touchCurrentY) < 100) {
            inCancelZone = false;
            // Within the last 11 seconds, returning shows the same value onTick would, secondsLeft
            // minus 1 but never below 1; otherwise the animated recording state comes back.
            if (secondsLeft <= 11) {
                volumeDialog.showCountdown(secondsLeft - 1 > 0 ? secondsLeft - 1 : 1);
            } else {
                if (volumeDialog != null)
                    volumeDialog.showRecordingState();
            }
        }

    }

    private void stopOnRelease() {
        // A release with no recording in progress, such as after a permission prompt, does
        // nothing.
        if (recording) {
            stopRecording();
        }
    }

    /**
     * Reached only while recording is true, which startRecording sets after creating recordTimer,
     * so the cancel below always has a timer to act on.
     */
    private void stopRecording() {
        hintText.setBackgroundResource(R.drawable.recording_shape_bg);
        hintText.setText(getContext().getString(R.string.userinfo_edit_recording));
        recording = false;
        if (!inCancelZone && recorder != null) {
            recorder.stop();
            // A take shorter than 1000 ms is deleted with a toast. A longer one is rounded to
            // whole seconds: 1499 ms gives 1 and 1500 ms gives 2. It is then sent to the presenter
            // and shown here at once.
            if (recorder.getDuration() < 1000) {
                recorder.deleteFile();
                ToastUtil.show(getContext().getString(R.string.userinfo_edit_record_short));
            } else {
                int len = Math.round(recorder.getDuration() / 1000f);
                UserInfoEditPresenter.getInstance().setVoice(recorder.getFilePath(), len);
                setVoice(recorder.getFilePath(), len);
            }
        } else if (recorder != null) {
            recorder.stop();
            recorder.deleteFile();
        }
        recordTimer.cancel();
        if (volumeDialog != null && volumeDialog.isShowing()) {
            volumeDialog.dismiss();
        }
        // Cleared last so the next press starts outside the cancel zone.
        inCancelZone = false;
    }

    /**
     * Counts down from maxDuration in 500 ms steps and writes the remaining whole seconds into
     * secondsLeft.
     */
    class RecordTimer extends CountDownTimer {

        RecordTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounded to the nearest second; for example, 10400 ms gives 10, and the dialog then
            // shows 9.
            secondsLeft = Math.round(millisUntilFinished / 1000f);
            // If recording already ended, the timer cancels itself and calls onFinish, which does
            // nothing because recording is false.
            if (!recording) {
                recordTimer.cancel();
                recordTimer.onFinish();
            } else {
                if (secondsLeft <= 11) {
                    // The countdown is not drawn while the finger is in the cancel zone, so the
                    // cancel hint stays visible.
                    if (volumeDialog != null && !inCancelZone)
                        volumeDialog.showCountdown(secondsLeft - 1 > 0 ? secondsLeft - 1 : 1);
                }
            }
        }

        @Override
        public void onFinish() {
            if (recording) {
                // When time runs out the take is kept, even if the finger is in the cancel zone.
                inCancelZone = false;
                stopRecording();
            }
        }

    }
}
