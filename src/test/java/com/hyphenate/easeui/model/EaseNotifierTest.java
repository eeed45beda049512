/*
 * Checks EaseNotifier against Robolectric's shadow NotificationManager. Settings allow
 * notification, sound and vibration, and the info provider returns fixed text. Two new messages to
 * one conversation leave a single notification. Its text moves from the displayed text to the
 * latest-text summary, and reset() clears it.
 */
package com.hyphenate.easeui.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EaseNotifierTest {

    @Test
    public void newMessagesRaiseOneNotificationThatCountsThemUntilReset() {
        Context context = RuntimeEnvironment.getApplication();
        // Every setting returns true, so no message is held back by a setting.
        EaseUI.getInstance().setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return true;
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });
        EaseNotifier notifier = new EaseNotifier(context);
        notifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getDisplayedText(EMMessage message) {
                return "bob: hi";
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                // Builds the summary from the counts the notifier passes, so the final check reads
                // them back: one sender, two messages.
                return fromUsersNum + " friends sent " + messageNum + " messages";
            }

            @Override
            public String getTitle(EMMessage message) {
                return "Yuemao";
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                return android.R.drawable.ic_dialog_email;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                return new Intent(Intent.ACTION_VIEW);
            }
        });
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notifier.onNewMsg(EMMessage.createTxtSendMessage("hi", "101"));
        // The first notification is captured before the second message, so its text can be checked
        // against getDisplayedText.
        Notification first = shadowOf(manager).getAllNotifications().get(0);
        // Both messages use the same id "101", so the notifier counts them under one sender.
        notifier.onNewMsg(EMMessage.createTxtSendMessage("there", "101"));

        assertEquals("bob: hi", shadowOf(first).getContentText());
        // One notification after two messages shows that the second replaced the first rather than
        // adding another.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("1 friends sent 2 messages", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
        notifier.reset();
        // After reset() the manager holds no notification.
        assertEquals(0, shadowOf(manager).size());
    }
}
