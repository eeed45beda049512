/*
 * Gson model of a shareUrl message, whose "data" object carries the title, message text, link and
 * image strings that are handed to the listener.
 */
package com.syvirio.yuemao.common.widget.webkit.action.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfoMessage {
    @SerializedName("data")
    public ShareInfo data;

    public class ShareInfo {

        @SerializedName("title")
        public String title;

        @SerializedName("msg")
        public String msg;

        @SerializedName("url")
        public String url;

        @SerializedName("image")
        public String image;

    }
}
