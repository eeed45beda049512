/*
 * Reports a push client id to the server. Each registerPushTypeN builds one RegisterItem tagged
 * with its type number, wraps it as a one-element list in UploadRegNRequestParams and posts it
 * through HttpExecutor. The Observable is returned unsubscribed; the callers in this package
 * subscribe to it, and @CheckResult flags callers that ignore it. Each item also captures the
 * current user id and channel values when it is built.
 */
package com.syvirio.yuemao.business.push;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.mechanism.http.build.InkeJSONArrayDefaultURLBuilder;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.channel.ChannelManager;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;

class BindThirdPartyPush {

    /**
     * Type 5 is called from JPushReceiver with the JPush registration id, and from
     * bindAllPushTokens with an empty id.
     */
    @CheckResult
    static Observable<HttpResponse<BaseModel>> registerPushType5(String cid) {
        RegisterItem registerItem = new RegisterItem(5, cid);

        UploadRegNRequestParams param = new UploadRegNRequestParams();
        param.registerItems = Collections.singletonList(registerItem);

        return HttpExecutor
                .getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse<>(BaseModel.class), null, (byte) 0);
    }

    /**
     * In the shown code, type 6 is called only from bindAllPushTokens.
     */
    @CheckResult
    static Observable<HttpResponse<BaseModel>> registerPushType6(String cid) {
        RegisterItem registerItem = new RegisterItem(6, cid);

        UploadRegNRequestParams param = new UploadRegNRequestParams();
        param.registerItems = Collections.singletonList(registerItem);

        return HttpExecutor
                .getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse<>(BaseModel.class), null, (byte) 0);
    }

    /**
     * Type 2 is called from GTMessageReceiverService with the Getui client id, and from
     * bindAllPushTokens.
     */
    @CheckResult
    static Observable<HttpResponse<BaseModel>> registerPushType2(String cid) {
        RegisterItem registerItem = new RegisterItem(2, cid);

        UploadRegNRequestParams param = new UploadRegNRequestParams();
        param.registerItems = Collections.singletonList(registerItem);

        return HttpExecutor
                .getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse<>(BaseModel.class), null, (byte) 0);
    }

    /**
     * The CacheConfig annotation supplies the request prefix and the URL builder class for this
     * post; registerItems is the only payload field.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_SERVICE_UPLOAD_HEARTBEAT", requestClass = InkeJSONArrayDefaultURLBuilder.class)
    private static class UploadRegNRequestParams extends ParamEntity {
        List<RegisterItem> registerItems;
    }

    private static class RegisterItem implements ProguardKeep {

        final int push_type;
        final String cid;
        final int uid;
        final String lc;
        final String cc;
        final String cv;

        /**
         * Values are read at construction, so uid is that of the user logged in at that moment;
         * the receivers check isLogin before calling, but bindAllPushTokens does not.
         */
        RegisterItem(int push_type, @NonNull String cid) {
            this.push_type = push_type;
            this.cid = cid;
            this.uid = UserManager.ins().getUid();
            this.lc = ChannelManager.licenceId;
            this.cc = ChannelManager.channelCode;
            this.cv = ChannelManager.clientVersion;
        }
    }
}
