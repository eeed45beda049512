/*
 * Entry of the chat UI module: starts the IM client, holds the settings provider and the
 * notifier, and keeps the app's activities that are in the foreground, so that a new message
 * raises a notification only when none is.
 */
package com.hyphenate.easeui;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {
    private static EaseUI instance;

    private boolean sdkInited;
    private EaseSettingsProvider settingsProvider;
    private EaseNotifier notifier;
    private final List<Activity> activityList = new ArrayList<>();

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /** Starts the IM client once; true when it is started. */
    public synchronized boolean init(Context context, EMOptions options) {
        if (!sdkInited) {
            EMClient.getInstance().init(context, options);
            notifier = new EaseNotifier(context.getApplicationContext());
            sdkInited = true;
        }
        return true;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public boolean hasForegroundActivies() {
        return activityList.size() != 0;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /** What a new message may do: play a tone, vibrate, raise a notification; and which speaker plays voice messages. */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }
}
