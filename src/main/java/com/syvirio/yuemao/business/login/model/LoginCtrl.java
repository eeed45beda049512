/*
 * Each request method fills a private param class, whose CacheConfig prefix and URL builder pick
 * the endpoint, and hands it to the shared HttpExecutor with a response object typed by the data
 * class. Nothing here subscribes to the returned Observable; that is left to the caller. The phone
 * code and phone login calls go through post, and the third-party call goes through request and
 * returns ApiResponse, so its callback can read the code. recordLoginType only writes a preference
 * and makes no request.
 */
package com.syvirio.yuemao.business.login.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.common.serviceinfo.cache.PreferenceHelper;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.request.ApiRequest;

import rx.Observable;

/**
 * 登录接口容器
 */
public class LoginCtrl {

    /**
     * 记录登录方式
     */
    public static void recordLoginType(String loginType) {
        PreferenceHelper.getInstance().putString("login_type", loginType);
        PreferenceHelper.getInstance().commit();
    }

    /**
     * Each instance carries one request's values; the annotation binds this class to the
     * phone-code entry and the JSON default URL builder.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_PHONE_CODE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqPhoneCodeParam extends ParamEntity {
        String phone;
        /**
         * Passed through as given; this code puts no range on type.
         */
        int type;
    }

    /**
     * 获取手机验证码
     */
    public static Observable<HttpResponse<BaseModel>> requestPhoneCode(HttpCallback<HttpResponse<BaseModel>> callback, String phone, int type) {
        ReqPhoneCodeParam param = new ReqPhoneCodeParam();
        param.phone = phone;
        param.type = type;
        // The executor is looked up from the application context on each call, and the callback
        // receives the parsed HttpResponse carrying BaseModel data.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse<>(BaseModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_USER_PHONE_LOGIN", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqPhoneLoginParam extends ParamEntity {
        String phone;
        String code;
    }

    /**
     * 手机号+验证码登录
     */
    public static Observable<HttpResponse<LoginResultModel>> loginWithPhone(HttpCallback<HttpResponse<LoginResultModel>> callback, String phone, String code) {
        ReqPhoneLoginParam param = new ReqPhoneLoginParam();
        param.phone = phone;
        param.code = code;
        // Same path as requestPhoneCode, but the data is parsed as LoginResultModel.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(param, new HttpResponse<>(LoginResultModel.class), callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_USER_THIRD_LOGIN", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class ReqThirdLoginParam extends ParamEntity {
        String platform;
        String openid;
        String access_token;
        /**
         * Sent with the token as given; this code neither sets nor checks its unit.
         */
        long time;
    }

    /**
     * 第三方登录: 微信传授权code, QQ传openid与token, 微博传uid与token
     */
    public static Observable<ApiResponse<LoginResultModel>> loginWithThirdParty(String platform, String openid, String accessToken, long time,
                                                                                HttpCallback<ApiResponse<LoginResultModel>> callback) {
        ReqThirdLoginParam param = new ReqThirdLoginParam();
        param.platform = platform;
        param.openid = openid;
        param.access_token = accessToken;
        param.time = time;
        // Uses request rather than post, and the response is an ApiResponse, so the callback can
        // read getCode as well as the data.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .request(param, new ApiResponse<>(LoginResultModel.class), callback, (byte) 0);
    }
}
