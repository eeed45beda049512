/*
 * Implements CallApi by forwarding each method to the matching static method in
 * VoiceVideoChatCtrl. It subscribes to the returned Observable with a DefaultSubscriber tagged by
 * a label string. Every method returns void and drops the Observable, so results reach the caller
 * only through the HttpCallback passed along.
 */
package com.syvirio.yuemao.business.voicevideochat.model;

import com.syvirio.yuemao.business.voicevideochat.entity.CallRequestResultModel;
import com.syvirio.yuemao.business.voicevideochat.entity.GetCallStatusResultModel;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.response.HttpResponse;

public class CallApiImpl implements CallApi{

    @Override
    public  void requestCall(int type, int dest_uid, HttpCallback<HttpResponse<CallRequestResultModel>> callback) {

        // The label string only names the operation for the subscriber; the arguments and callback
        // are passed through untouched.
        VoiceVideoChatCtrl.requestCall(type,dest_uid,callback).subscribe(new DefaultSubscriber("ChatViewModelImpl callRequest()"));

    }

    @Override
    public void cancelCallRequest(String channel, int status, HttpCallback<HttpResponse<BaseModel>> callback) {
        // Each method maps to the VoiceVideoChatCtrl method of the same name.
        VoiceVideoChatCtrl.cancelCallRequest(channel,status,callback).subscribe(new DefaultSubscriber("ChatViewModelImpl cancelCallRequest()"));

    }

    @Override
    public void ackCallRequest(String channel, int status, HttpCallback<HttpResponse<BaseModel>> callback) {
        VoiceVideoChatCtrl.ackCallRequest(channel,status,callback).subscribe(new DefaultSubscriber("ChatViewModelImpl ackCallRequest()"));

    }

    @Override
    public void finishCallRequest(String channel, HttpCallback<HttpResponse<BaseModel>> callback) {
        VoiceVideoChatCtrl.finishCallRequest(channel,callback).subscribe(new DefaultSubscriber("ChatViewModelImpl finishCallRequest()"));

    }

    @Override
    public void getCallStatus(String channel, HttpCallback<HttpResponse<GetCallStatusResultModel>> callback) {
        // Same pattern as the other methods, but the underlying request is a GET.
        VoiceVideoChatCtrl.getCallStatus(channel,callback).subscribe(new DefaultSubscriber("ChatViewModelImpl getCallStatus()"));

    }

}
