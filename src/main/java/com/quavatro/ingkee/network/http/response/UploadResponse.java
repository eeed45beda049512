/*
 * An upload result that carries the ReqUploadParam it was made for and returns it as its param
 * entity.
 */
package com.quavatro.ingkee.network.http.response;

import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class UploadResponse extends InkeBaseResponse {
    private ReqUploadParam uploadParam;

    @Override
    public Object getParamEntity() {
        return getUploadParamValue();
    }

    public ReqUploadParam getRequest() {
        return this.uploadParam;
    }

    public void setUploadParam(ReqUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }

    @Override
    public void onParsed(String result, JSONObject data) {
        Logger.log("result: %s, jsonObject: %s", result, data);
    }

    public ReqUploadParam getUploadParamValue() {
        return this.uploadParam;
    }

    @Override
    public boolean parseError(JSONObject data) {
        return false;
    }
}
