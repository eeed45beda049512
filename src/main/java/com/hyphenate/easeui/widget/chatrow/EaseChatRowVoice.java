/*
 * Chat row for a voice message: its length in the text row's bubble. A click on the
 * bubble plays the recording, through the speaker or the earpiece as the settings provider says,
 * and a second click stops it; one recording plays at a time.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;
import com.quavatro.ingkee.base.utils.log.Logger;

import java.io.IOException;

public class EaseChatRowVoice extends EaseChatRowText {
    private static MediaPlayer player;
    private static String playingMsgId;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    public void onSetUpView() {
        contentView.setText(getContext().getString(R.string.ease_voice_length, ((EMVoiceMessageBody) message.getBody()).getLength()));
    }

    @Override
    protected void onBubbleClick() {
        boolean wasPlaying = message.getMsgId().equals(playingMsgId);
        stopPlaying();
        if (wasPlaying) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(EaseUI.getInstance().getSettingsProvider().isSpeakerOpened()
                ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        try {
            mediaPlayer.setDataSource(((EMVoiceMessageBody) message.getBody()).getLocalUrl());
            mediaPlayer.prepare();
        } catch (IOException e) {
            Logger.error(e, "voice message not playable");
            mediaPlayer.release();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        player = mediaPlayer;
        playingMsgId = message.getMsgId();
        mediaPlayer.start();
    }

    private static void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
            playingMsgId = null;
        }
    }
}
