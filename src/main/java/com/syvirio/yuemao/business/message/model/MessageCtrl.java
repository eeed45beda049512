/*
 * Sends a chat text message to a user through the app's HTTP layer rather than the IM SDK.
 * sendMessage fills a parameter object with the recipient, type and text, and HttpExecutor runs
 * the request. It returns an Observable and also reports to the given callback.
 */
package com.syvirio.yuemao.business.message.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class MessageCtrl {

    /**
     * The annotation supplies the prefix key and the URL builder class for this request.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_CHAT_MSG_SEND", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class SendTextMessageParam extends ParamEntity {
        public int to_uid;
        public int msg_type;
        public String msg_text;
    }


    public static Observable<HttpResponse<BaseModel>> sendMessage(int toUid, int msgType, String msgText, HttpCallback<HttpResponse<BaseModel>> callback) {
        SendTextMessageParam param = new SendTextMessageParam();
        param.to_uid = toUid;
        param.msg_type = msgType;
        param.msg_text = msgText;

        // The response body is typed as BaseModel.
        HttpResponse<BaseModel> result = new HttpResponse<>(BaseModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext()).request(param, result, callback, (byte) 0);
    }

}
