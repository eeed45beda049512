/*
 * Stand-in for the Easemob chat SDK: the callback that the stand-in IM client (EMClient) answers
 * login, logout and message sending through.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
