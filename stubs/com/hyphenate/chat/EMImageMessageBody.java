/*
 * Stand-in for the Easemob chat SDK: an image message's picture. The in-process relay hands the
 * receiver the sender's local file, so both read it from the same path.
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    @Override
    public String toString() {
        return "image:" + localUrl;
    }
}
