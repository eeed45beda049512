/*
 * Stand-in for the QQ SDK: the error that IUiListener.onError reports. The stand-in reports
 * none (QQ is not installed: sign-in is cancelled).
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
