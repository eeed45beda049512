/*
 * Stand-in for the Xiaomi push client. registerPush gives the device a registration id (a random
 * one, kept in preferences so that it stays the same) and logs it; the app declares no Xiaomi
 * push receiver to hand it to. There is no push server, so no message ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences preferences = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String registrationId = preferences.getString("registration_id", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("registration_id", registrationId).apply();
        }
        Logger.log("registered app " + appId + ", registration id " + registrationId);
    }
}
