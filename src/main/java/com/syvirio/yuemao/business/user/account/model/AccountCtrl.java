/*
 * Static request builders for the personal-center APIs: phone-binding check, logout, blocking,
 * profile updates, own account info and another user's home page. Each method fills a private
 * ParamEntity subclass whose public fields are the request values and whose ApiRequest.CacheConfig
 * annotation names a prefix and URL builder class. It then pairs that subclass with an
 * HttpResponse typed to the expected model, and hands both, plus the caller's callback, to the
 * HttpExecutor obtained with the application context. Nothing here keeps state. Each method
 * returns the executor's Observable for the caller to subscribe to, as UserInfoEditModelImpl does.
 * Reads go through get, changes through post.
 */
package com.syvirio.yuemao.business.user.account.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.business.user.account.entity.MineResultModel;
import com.syvirio.yuemao.business.user.account.entity.UpdateResultModel;
import com.syvirio.yuemao.business.user.home.entity.GetUserShieldResultModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.setting.entity.CheckBindPhoneResultModel;
import com.syvirio.yuemao.common.location.GeoLocation;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.syvirio.yuemao.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.common.plugin.model.BaseModel;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.request.ApiRequest;

import rx.Observable;

/**
 * 个人中心接口容器
 */
public class AccountCtrl {
    /**
     * This class adds no fields to ParamEntity, only its annotation; seven of the nine param
     * classes here use the JSON URL builder, as this one does.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_PHONE_BIND_STATUS", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class CheckBindPhoneParam extends ParamEntity {
    }

    /**
     * 第三方用户是否 绑定手机
     */
    public static Observable<HttpResponse<CheckBindPhoneResultModel>> checkBindPhone(HttpCallback<HttpResponse<CheckBindPhoneResultModel>> callback) {

        CheckBindPhoneParam params = new CheckBindPhoneParam();

        // The model class is passed explicitly because the generic type argument is erased at run
        // time.
        HttpResponse<CheckBindPhoneResultModel> httpResponse = new HttpResponse<>(CheckBindPhoneResultModel.class);
        // The executor is fetched with the application context rather than a caller's context. The
        // last argument is byte 0 here, as in every call in this class.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(params, httpResponse, callback, (byte) 0);
    }


    /**
     * Like CheckBindPhoneParam, this class declares no fields and differs only in its annotation
     * prefix.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_LOGOUT", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class UserLogoutParam extends ParamEntity {
    }

    /**
     * 注销
     */
    public static Observable<HttpResponse<BaseModel>> logout(HttpCallback<HttpResponse<BaseModel>> callback) {
        UserLogoutParam params = new UserLogoutParam();
        HttpResponse<BaseModel> httpResponse = new HttpResponse<>(BaseModel.class);
        // Sent with post, and the reply is parsed only as a BaseModel, so the callback gets no
        // payload model.
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(params, httpResponse, callback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_USER_SHIELD", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class UserShieldParam extends ParamEntity {
        /**
         * Receives the uid argument of shieldUser, the user to be blocked.
         */
        public int to_uid;
    }

    /**
     * 用户屏蔽
     */
    public static Observable<HttpResponse<BaseModel>> shieldUser(int uid, HttpCallback<HttpResponse<BaseModel>> callback) {
        UserShieldParam params = new UserShieldParam();
        params.to_uid = uid;
        HttpResponse<BaseModel> httpResponse = new HttpResponse<>(BaseModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(params, httpResponse, callback, (byte) 0);
    }


    /**
     * Has the same single to_uid field as UserShieldParam, but is a separate class so it can carry
     * its own prefix for unblocking.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_CANCEL_SHIELD", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class CancelUserShieldParam extends ParamEntity {
        public int to_uid;
    }

    /**
     * 用户取消屏蔽
     */
    public static Observable<HttpResponse<BaseModel>> cancelShieldUser(int uid, HttpCallback<HttpResponse<BaseModel>> callback) {
        CancelUserShieldParam params = new CancelUserShieldParam();
        params.to_uid = uid;
        HttpResponse<BaseModel> httpResponse = new HttpResponse<>(BaseModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(params, httpResponse, callback, (byte) 0);
    }

    /**
     * Read counterpart of the block and unblock params: it has the same to_uid field, is sent with
     * get, and is parsed into GetUserShieldResultModel.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_GET_SHIELD", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class GetUserShieldParam extends ParamEntity {
        public int to_uid;
    }

    /**
     * 获取用户屏蔽状态
     */
    public static Observable<HttpResponse<GetUserShieldResultModel>> getUserShield(int uid, HttpCallback<HttpResponse<GetUserShieldResultModel>> httpCallback) {
        GetUserShieldParam params = new GetUserShieldParam();
        params.to_uid = uid;
        HttpResponse<GetUserShieldResultModel> httpResponse = new HttpResponse<>(GetUserShieldResultModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(params, httpResponse, httpCallback, (byte) 0);
    }

    /**
     * The fields mirror updateUserInfo's arguments one to one. picUrls arrives as photo_list, and
     * voiceUrl and voiceTime as voice_url and voice_time.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_PROFILE_UPDATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class UpdateUserInfoParam extends ParamEntity {
        public String nick;
        public String portrait;
        public String birthday;
        public String voice_url;
        /**
         * voice_time is a primitive int, so unlike the String fields it cannot be left null;
         * callers without a voice still pass a number.
         */
        public int voice_time;
        /**
         * All picture URLs travel as one String; nothing here joins or splits them.
         */
        public String photo_list;
        public String description;
    }

    /**
     * The arguments are copied into the params unchanged, with no checks, so empty or null values
     * reach the executor as given.
     */
    public static Observable<HttpResponse<UpdateResultModel>> updateUserInfo(String nick, String portrait,
                                                                             String birthday, String voiceUrl,
                                                                             int voiceTime, String picUrls,
                                                                             String description,
                                                                             HttpCallback<HttpResponse<UpdateResultModel>> callback) {
        UpdateUserInfoParam params = new UpdateUserInfoParam();
        params.nick = nick;
        params.portrait = portrait;
        params.birthday = birthday;
        params.voice_url = voiceUrl;
        params.voice_time = voiceTime;
        params.photo_list = picUrls;
        params.description = description;

        HttpResponse<UpdateResultModel> httpResponse = new HttpResponse<>(UpdateResultModel.class);

        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(params, httpResponse, callback, (byte) 0);
    }

    /**
     * Shares the SHAN_USER_PROFILE_UPDATE prefix with UpdateUserInfoParam but declares a different
     * field set.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_USER_PROFILE_UPDATE", requestClass = InKeJsonDefaultURLBuilder.class)
    private static class LoggedUpdateUserInfoParam extends ParamEntity {
        public String nick;
        /**
         * Being boxed, gender can be null here, which no int field in this class allows.
         */
        public Integer gender;
        public String portrait;
        public String birthday;
    }

    /**
     * 更新用户信息：
     * 参数类型nick/gender/portrait/birthday   其中gender 为Integer 类型
     * SHAN_USER_PROFILE_UPDATE
     */
    public static Observable<HttpResponse<UpdateResultModel>> updateLoggedUserInfo(String nick, Integer gender, String portrait, String birthday, HttpCallback<HttpResponse<UpdateResultModel>> callback) {
        LoggedUpdateUserInfoParam params = new LoggedUpdateUserInfoParam();
        params.nick = nick;
        params.gender = gender;
        params.portrait = portrait;
        params.birthday = birthday;
        HttpResponse<UpdateResultModel> httpResponse = new HttpResponse<>(UpdateResultModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .post(params, httpResponse, callback, (byte) 0);
    }


    /**
     * Both home requests use InkeDefaultURLBuilder instead of the JSON builder used by the user
     * requests above.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_HOME_MY_INFO", requestClass = InkeDefaultURLBuilder.class)
    private static class MineInfoReqParam extends ParamEntity {
    }

    /**
     * 获取我的信息
     */
    public static Observable<HttpResponse<MineResultModel>> getMineInfo(HttpCallback<HttpResponse<MineResultModel>> callback) {
        MineInfoReqParam params = new MineInfoReqParam();
        HttpResponse<MineResultModel> httpResponse = new HttpResponse<>(MineResultModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(params, httpResponse, callback, (byte) 0);
    }


    @ApiRequest.CacheConfig(prefix = "SHAN_HOME_USER_INFO", requestClass = InkeDefaultURLBuilder.class)
    private static class UserHomeReqParam extends ParamEntity {
        public int id;
        public String longitude;
        public String latitude;
    }

    public static Observable<HttpResponse<UserHomeResultModel>> getUserHomeInfo(int id, HttpCallback<HttpResponse<UserHomeResultModel>> callback) {
        // The caller supplies only id; the coordinates are filled in below, not passed in.
        UserHomeReqParam params = new UserHomeReqParam();
        params.id = id;
        // Both coordinates come from the last stored location at call time, already as Strings, so
        // no conversion happens here.
        params.longitude = GeoLocation.getLastLocation().longitude;
        params.latitude = GeoLocation.getLastLocation().latitude;
        HttpResponse<UserHomeResultModel> httpResponse = new HttpResponse<>(UserHomeResultModel.class);
        return HttpExecutor.getInstance(InKeApplication.getInstance().getApplicationContext())
                .get(params, httpResponse, callback, (byte) 0);
    }
}
