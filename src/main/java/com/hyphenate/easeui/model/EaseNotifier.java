/*
 * Raises the system notification of new chat messages, with the title, icon, texts and launch
 * intent that the app's notification info provider gives, and vibrates and plays the
 * notification tone, as the settings provider of EaseUI allows.
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.R;

import java.util.HashSet;

/**
 * Each call to onNewMsg adds to a message count and a set of senders, and both stay until reset
 * clears them. It builds the notification text from the info provider and posts it under one fixed
 * id, so the newest notification replaces the one shown. It then runs the vibration and tone step,
 * which has its own one-second gate. Both the info provider and EaseUI's settings provider must be
 * set before the first message, since they are used without a null check.
 */
public class EaseNotifier {
    /**
     * Used as the id of every notification and as the request code of its PendingIntent, so there
     * is only ever one chat notification and one pending intent for it.
     */
    private static final int NOTIFY_ID = 341;
    /**
     * From Android O this channel, created in the constructor, carries every notification posted
     * here.
     */
    private static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager notificationManager;
    /**
     * Distinct senders since the last reset; a second message from the same user leaves its size
     * unchanged.
     */
    private final HashSet<String> fromUsers = new HashSet<>();
    /**
     * Messages notified since the last reset, counted only when the settings provider allows the
     * notification.
     */
    private int notificationNum;
    /**
     * Time of the last vibration or tone; 0 at the start, so the first message always passes the
     * gate.
     */
    private long lastNotifyTime;
    private EaseNotificationInfoProvider notificationInfoProvider;

    public EaseNotifier(Context appContext) {
        this.appContext = appContext;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; importance high lets the notification pop up on
            // screen.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    appContext.getString(R.string.ease_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /** Clears the notification and its counts, as when the chat is opened. */
    public void reset() {
        notificationNum = 0;
        fromUsers.clear();
        notificationManager.cancel(NOTIFY_ID);
    }

    /**
     * Runs only when notifications are allowed for this message; if it stops early, nothing is
     * counted and there is no vibration or tone.
     */
    public synchronized void onNewMsg(EMMessage message) {
        if (!EaseUI.getInstance().getSettingsProvider().isMsgNotifyAllowed(message)) {
            return;
        }
        // Counted before the text is chosen: the first message gives 1 and shows its own displayed
        // text, and three messages from two users give getLatestText(message, 2, 3).
        notificationNum++;
        fromUsers.add(message.getFrom());
        String displayedText = notificationInfoProvider.getDisplayedText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(notificationInfoProvider.getSmallIcon(message))
                .setContentTitle(notificationInfoProvider.getTitle(message))
                .setTicker(displayedText)
                .setContentText(notificationNum > 1
                        ? notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum) : displayedText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        Intent intent = notificationInfoProvider.getLaunchIntent(message);
        if (intent != null) {
            // FLAG_UPDATE_CURRENT makes the one pending intent carry the latest message's launch
            // intent, and FLAG_IMMUTABLE is added only from M, where the flag exists.
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
        vibrateAndPlayTone(message);
    }

    /** Vibrates and plays the notification tone, at most once a second. */
    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        // Messages at 0, 500 and 1200 ms: the first plays, the second is skipped because 500 <
        // 1000, and the third plays because it is 1200 ms after the last one that played.
        if (now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        // The pattern waits 0 ms, vibrates 180, pauses 80 and vibrates 120; the -1 means it does
        // not repeat.
        if (settings.isMsgVibrateAllowed(message)) {
            ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (settings.isMsgSoundAllowed(message)) {
            // The device's default notification sound; when the device gives none, nothing plays.
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /** What the notification of a message shows and opens. */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        /**
         * Used only once more than one message has been counted: fromUsersNum is the number of
         * distinct senders and messageNum the number of messages since the last reset.
         */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        /**
         * A null intent leaves the notification with no tap action.
         */
        Intent getLaunchIntent(EMMessage message);
    }
}
