/*
 * Network operations of a call session: start a call to dest_uid with a type, then cancel, finish,
 * acknowledge or query it by channel. Each answers through an HttpCallback rather than a return
 * value.
 */
package com.syvirio.yuemao.business.voicevideochat.model;

import com.syvirio.yuemao.business.voicevideochat.entity.CallRequestResultModel;
import com.syvirio.yuemao.business.voicevideochat.entity.GetCallStatusResultModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public interface CallApi {

    void requestCall(int type, int dest_uid, HttpCallback<HttpResponse<CallRequestResultModel>> callback);

    void cancelCallRequest(String channel, int status, HttpCallback<HttpResponse<BaseModel>> httpCallback);

    void finishCallRequest(String channel, HttpCallback<HttpResponse<BaseModel>> httpCallback);

    void ackCallRequest(String channel, int status, HttpCallback<HttpResponse<BaseModel>> httpCallback);

    /**
     * channel is the same channel string the other methods take.
     */
    void getCallStatus(String channel, HttpCallback<HttpResponse<GetCallStatusResultModel>> httpCallback);
}
