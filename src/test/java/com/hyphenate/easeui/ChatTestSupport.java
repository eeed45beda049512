package com.hyphenate.easeui;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.io.File;

/** Logs the IM client in and out for the chat UI tests, and starts Fresco for the rows' image views. */
public class ChatTestSupport {
    private static final EMCallBack NO_CALLBACK = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    /** Logs in as the user, after logging out whoever is logged in. */
    public static void login(String user) {
        logout();
        EMClient.getInstance().login(user, "", NO_CALLBACK);
    }

    public static void logout() {
        EMClient.getInstance().logout(true, NO_CALLBACK);
    }

    /** Fresco's native library loader needs a library folder, which the test application has not. */
    public static void initFresco(Context context, File libraryFolder) {
        context.getApplicationInfo().nativeLibraryDir = libraryFolder.getPath();
        Fresco.initialize(context);
    }
}
