/*
 * Applies the server's error convention. A JSON body whose dm_error field is 0 or absent counts as
 * success, and only then is onParsed called so the subclass can read the payload.
 */
package com.quavatro.ingkee.network.http.response;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public abstract class InkeBaseResponse extends BaseResponse {
    private volatile String body;
    protected final int defaultErrorCode;
    protected final String defaultErrorMsg;
    protected final String errorCodeKey;
    protected final String errorMsgKey;
    protected final String expireTimeKey;

    public abstract void onParsed(String result, JSONObject data);

    public InkeBaseResponse() {
        this.errorCodeKey = "dm_error";
        this.errorMsgKey = "error_msg";
        this.expireTimeKey = "expire_time";
        this.defaultErrorCode = 0;
        this.defaultErrorMsg = "网络不稳定，请重试";
    }

    @Override
    public void parseResponse(String result) {
        // Stored before parsing, so getBody returns the raw text even when parsing fails or
        // reports an error.
        this.body = result;
        try {
            JSONObject jsonObject = parseJson(result);
            if (getSuccess() && !TextUtils.isEmpty(result)) {
                onParsed(result, jsonObject);
            }
        } catch (Exception e) {
            // Exceptions thrown by onParsed are logged and swallowed, so success and the error
            // fields keep the values parseError gave them.
            Log.e("BaseInkeResponser", "parser:error: " + e.getMessage());
        }
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public boolean parseError(JSONObject data) {
        // Example: {"dm_error":5} gives errorCode 5 with the default message and returns false,
        // while {} gives 0 and returns true. A null object returns false and leaves both fields
        // untouched.
        if (data != null) {
            this.errorCode = data.optInt("dm_error", 0);
            this.errorMsg = data.optString("error_msg", "网络不稳定，请重试");
            if (this.errorCode == 0) {
                return true;
            }
        }
        return false;
    }
}
