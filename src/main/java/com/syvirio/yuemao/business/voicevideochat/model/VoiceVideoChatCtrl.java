/*
 * Builds and sends the HTTP requests of a voice or video call session: request, cancel,
 * acknowledge, finish and status query. Each static method fills a private ParamEntity subclass
 * and creates an HttpResponse typed with the expected result class. It then hands both, with the
 * caller's HttpCallback, to the HttpExecutor instance and returns the resulting Observable.
 * requestCall addresses the other user by dest_uid and type; the other four address the session by
 * a channel string, such as the one CallRequestResultModel holds. CallApiImpl is the code here
 * that subscribes to each returned Observable.
 */
package com.syvirio.yuemao.business.voicevideochat.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.business.voicevideochat.entity.CallRequestResultModel;
import com.syvirio.yuemao.business.voicevideochat.entity.GetCallStatusResultModel;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

public class VoiceVideoChatCtrl {

    //region request

    public static Observable<HttpResponse<CallRequestResultModel>> requestCall(int type, int dest_uid,HttpCallback<HttpResponse<CallRequestResultModel>> callback) {
        CallRequestParam param = new CallRequestParam();
        // The caller's own uid comes from UserManager; only dest_uid and type are taken from the
        // arguments.
        param.uid = UserManager.ins().getUid();
        param.dest_uid = dest_uid;
        param.type = type;

        // The class argument sets the model type the response is built for.
        HttpResponse<CallRequestResultModel> response = new HttpResponse(CallRequestResultModel.class);

        // Sent as a POST using the application context from InKeApplication.getInstance(). The callback
        // receives the outcome, and subscribing to the returned Observable is left to the caller.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext()).post(param, response,callback, (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> cancelCallRequest(String channel,int status,HttpCallback<HttpResponse<BaseModel>> callback) {
        CancelCallRequestParam param = new CancelCallRequestParam();
        param.uid = UserManager.ins().getUid();
        // status is passed through unchanged; the caller supplies its meaning.
        param.status = status;
        param.channel = channel;

        HttpResponse<BaseModel> response = new HttpResponse(BaseModel.class);

        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext()).post(param, response,callback, (byte) 0);
    }
    public static Observable<HttpResponse<BaseModel>> ackCallRequest(String channel, final int status,HttpCallback<HttpResponse<BaseModel>> callback) {
        // The ack carries no uid, only the channel and the status.
        AckCallRequestParam param = new AckCallRequestParam();
        param.channel = channel;

        param.status = status;

        HttpResponse<BaseModel> response = new HttpResponse(BaseModel.class);

        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext()).post(param, response,callback, (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> finishCallRequest(String channel,HttpCallback<HttpResponse<BaseModel>> callback) {
        FinishCallRequestParam param = new FinishCallRequestParam();
        param.channel = channel;
        // Finish sends the channel plus the current user's uid.
        param.uid = UserManager.ins().getUid();
        HttpResponse<BaseModel> response = new HttpResponse(BaseModel.class);

        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext()).post(param, response,callback, (byte) 0);
    }

    public static Observable<HttpResponse<GetCallStatusResultModel>> getCallStatus(String channel,HttpCallback<HttpResponse<GetCallStatusResultModel>> callback) {
        GetCallStatusParam param = new GetCallStatusParam();
        param.channel = channel;
        HttpResponse<GetCallStatusResultModel> response = new HttpResponse(GetCallStatusResultModel.class);

        // The status query is the only request sent with get instead of post, and the channel is
        // its only parameter.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext()).get(param, response,callback, (byte) 0);
    }
    //endregion

    //region params

    @ApiRequest.CacheConfig(prefix = "SHAN_CALL_REQUEST", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class CallRequestParam extends ParamEntity {
        /**
         * Filled by requestCall from its arguments and the current uid.
         */
        public int dest_uid; //被叫方用户ID
        public int type; //通话类型
        public int uid;//主叫方用户ID
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_CALL_CANCEL_REQUEST", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class CancelCallRequestParam extends ParamEntity {
        /**
         * Each param class has its own CacheConfig prefix and uses InKeJsonDefaultURLBuilder as
         * requestClass. The classes differ only in which of channel, status and uid they hold.
         */
        public String channel; //通道
        public int status;
        public int uid; //用户ID
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_CALL_ACK_REQUEST", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class AckCallRequestParam extends ParamEntity {
        /**
         * Filled by ackCallRequest; no uid field is sent here.
         */
        public String channel; //通道
        public int status;

    }

    @ApiRequest.CacheConfig(prefix = "SHAN_CALL_FINISH_REQUEST", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class FinishCallRequestParam extends ParamEntity {
        public String channel; //通道
        public int uid; //用户ID

    }

    @ApiRequest.CacheConfig(prefix = "SHAN_CALL_GET_STATUS", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class GetCallStatusParam extends ParamEntity {
        /**
         * Only the channel is sent for a status query.
         */
        public String channel; //通道
    }
    //endregion
}
