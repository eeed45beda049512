/*
 * Holds the outcome of one HTTP call: a success flag, an error code and message, a finished flag,
 * and the parameters that produced the call. Subclasses supply parseResponse, which drives the
 * parsing of the raw body, and parseError, which decides success from a parsed JSON object.
 * parseJson is the shared step that links the two.
 */
package com.quavatro.ingkee.network.http.response;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import org.json.JSONObject;

public abstract class BaseResponse implements Cloneable {
    private static final String TAG = BaseResponse.class.getSimpleName();
    /**
     * Starts at -1 and keeps that value unless parseError, the parse-failure branch or a setter
     * changes it, so -1 marks a response that was never parsed.
     */
    protected int errorCode = -1;
    public String errorMsg;
    protected boolean finished = false;
    public boolean success = false;
    private IParamEntity paramEntity;

    public BaseResponse() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Routes through copy, so an override of copy also changes what clone returns.
        return copy();
    }

    public boolean getFinished() {
        return this.finished;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public abstract boolean parseError(JSONObject data);

    public abstract void parseResponse(String result);

    public BaseResponse copy() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares paramEntity and errorMsg with
        // this instance.
        return (BaseResponse) super.clone();
    }

    /**
     * Parses the body and lets parseError set success. An empty or null body skips parsing and
     * leaves success unchanged. A body that throws, including a throw from inside parseError,
     * lands in the catch and fails the response. Either way the caller always gets a non-null
     * JSONObject, which is empty when parsing produced nothing.
     */
    public JSONObject parseJson(String json) {
        JSONObject obj = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                obj = new JSONObject(json);
                this.success = parseError(obj);
            } catch (Exception e) {
                // A body that cannot be parsed counts as a failure, with error code -1
                this.errorCode = -1;
                this.success = false;
                e.printStackTrace();
            }
        }
        if (obj == null) {
            return new JSONObject();
        }
        return obj;
    }

    public void setParamEntity(IParamEntity entity) {
        this.paramEntity = entity;
    }

    public Object getParamEntity() {
        return this.paramEntity;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
