/*
 * Stand-in for the Easemob chat SDK: the folders of the chat's files, under the app's external
 * files folder of the context that EMClient.init was given.
 */
package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return new File(EMClient.getInstance().getContext().getExternalFilesDir(null), "image");
    }

    public File getVoicePath() {
        return new File(EMClient.getInstance().getContext().getExternalFilesDir(null), "voice");
    }
}
