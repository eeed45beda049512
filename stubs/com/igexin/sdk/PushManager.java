/*
 * Stand-in for the Getui push SDK's client. initialize starts the app's push service and gives
 * the device a client id (a random one, kept in preferences so that it stays the same); once the
 * app's receiver service is registered too, the id is handed to it by starting that service, as
 * the push service would. There is no push server: feedback on a message is not sent.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        start(context, new Intent(context, pushService));
        SharedPreferences preferences = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
        clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        handOnClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        handOnClientId(context);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    private void handOnClientId(Context context) {
        if (clientId != null && intentService != null) {
            start(context, new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // The system allows no service start while the app is in the background.
        }
    }
}
