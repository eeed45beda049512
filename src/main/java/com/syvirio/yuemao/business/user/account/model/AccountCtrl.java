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
import com.quavatro.ingkee.network.http.b_2;
import com.quavatro.ingkee.network.http.g;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

/**
 * 个人中心接口容器
 */
public class AccountCtrl {
    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_PHONE_BIND_STATUS", e = InKeJsonDefaultURLBuilder.class)
    private static class CheckBindPhoneParam extends ParamEntity {
    }

    /**
     * 第三方用户是否 绑定手机
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<CheckBindPhoneResultModel>> checkBindPhone(g<com.quavatro.ingkee.network.http.b.c<CheckBindPhoneResultModel>> callback) {

        CheckBindPhoneParam params = new CheckBindPhoneParam();

        com.quavatro.ingkee.network.http.b.c<CheckBindPhoneResultModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(CheckBindPhoneResultModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .a(params, httpResponse, callback, (byte) 0);
    }


    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_LOGOUT", e = InKeJsonDefaultURLBuilder.class)
    private static class UserLogoutParam extends ParamEntity {
    }

    /**
     * 注销
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<BaseModel>> logout(g<com.quavatro.ingkee.network.http.b.c<BaseModel>> callback) {
        UserLogoutParam params = new UserLogoutParam();
        com.quavatro.ingkee.network.http.b.c<BaseModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(BaseModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .b(params, httpResponse, callback, (byte) 0);
    }

    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_SHIELD", e = InKeJsonDefaultURLBuilder.class)
    private static class UserShieldParam extends ParamEntity {
        public int to_uid;
    }

    /**
     * 用户屏蔽
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<BaseModel>> shieldUser(int uid, g<com.quavatro.ingkee.network.http.b.c<BaseModel>> callback) {
        UserShieldParam params = new UserShieldParam();
        params.to_uid = uid;
        com.quavatro.ingkee.network.http.b.c<BaseModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(BaseModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .b(params, httpResponse, callback, (byte) 0);
    }


    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_CANCEL_SHIELD", e = InKeJsonDefaultURLBuilder.class)
    private static class CancelUserShieldParam extends ParamEntity {
        public int to_uid;
    }

    /**
     * 用户取消屏蔽
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<BaseModel>> cancelShieldUser(int uid, g<com.quavatro.ingkee.network.http.b.c<BaseModel>> callback) {
        CancelUserShieldParam params = new CancelUserShieldParam();
        params.to_uid = uid;
        com.quavatro.ingkee.network.http.b.c<BaseModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(BaseModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .b(params, httpResponse, callback, (byte) 0);
    }

    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_GET_SHIELD", e = InKeJsonDefaultURLBuilder.class)
    private static class GetUserShieldParam extends ParamEntity {
        public int to_uid;
    }

    /**
     * 获取用户屏蔽状态
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<GetUserShieldResultModel>> getUserShieldStatus(int uid, g<com.quavatro.ingkee.network.http.b.c<GetUserShieldResultModel>> httpCallback) {
        GetUserShieldParam params = new GetUserShieldParam();
        params.to_uid = uid;
        com.quavatro.ingkee.network.http.b.c<GetUserShieldResultModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(GetUserShieldResultModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .a(params, httpResponse, httpCallback, (byte) 0);
    }

    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_PROFILE_UPDATE", e = InKeJsonDefaultURLBuilder.class)
    private static class UpdateUserInfoParam extends ParamEntity {
        public String nick;
        public String portrait;
        public String birthday;
        public String voice_url;
        public int voice_time;
        public String photo_list;
        public String description;
    }

    public static Observable<com.quavatro.ingkee.network.http.b.c<UpdateResultModel>> updateUserInfo(String nick, String portrait,
                                                                             String birthday, String voiceUrl,
                                                                             int voiceTime, String picUrls,
                                                                             String description,
                                                                             g<com.quavatro.ingkee.network.http.b.c<UpdateResultModel>> callback) {
        UpdateUserInfoParam params = new UpdateUserInfoParam();
        params.nick = nick;
        params.portrait = portrait;
        params.birthday = birthday;
        params.voice_url = voiceUrl;
        params.voice_time = voiceTime;
        params.photo_list = picUrls;
        params.description = description;

        com.quavatro.ingkee.network.http.b.c<UpdateResultModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(UpdateResultModel.class);

        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .b(params, httpResponse, callback, (byte) 0);
    }

    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_USER_PROFILE_UPDATE", e = InKeJsonDefaultURLBuilder.class)
    private static class LoggedUpdateUserInfoParam extends ParamEntity {
        public String nick;
        public Integer gender;
        public String portrait;
        public String birthday;
    }

    /**
     * 更新用户信息：
     * 参数类型nick/gender/portrait/birthday   其中gender 为Integer 类型
     * SHAN_USER_PROFILE_UPDATE
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<UpdateResultModel>> updateLoggedUserInfo(String nick, Integer gender, String portrait, String birthday, g<com.quavatro.ingkee.network.http.b.c<UpdateResultModel>> callback) {
        LoggedUpdateUserInfoParam params = new LoggedUpdateUserInfoParam();
        params.nick = nick;
        params.gender = gender;
        params.portrait = portrait;
        params.birthday = birthday;
        com.quavatro.ingkee.network.http.b.c<UpdateResultModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(UpdateResultModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .b(params, httpResponse, callback, (byte) 0);
    }


    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_HOME_MY_INFO", e = InkeDefaultURLBuilder.class)
    private static class MineInfoReqParam extends ParamEntity {
    }

    /**
     * 获取我的信息
     */
    public static Observable<com.quavatro.ingkee.network.http.b.c<MineResultModel>> getMineInfo(g<com.quavatro.ingkee.network.http.b.c<MineResultModel>> callback) {
        MineInfoReqParam params = new MineInfoReqParam();
        com.quavatro.ingkee.network.http.b.c<MineResultModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(MineResultModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .a(params, httpResponse, callback, (byte) 0);
    }


    @com.quavatro.ingkee.network.a.a.b(b = "SHAN_HOME_USER_INFO", e = InkeDefaultURLBuilder.class)
    private static class UserHomeReqParam extends ParamEntity {
        public int id;
        public String longitude;
        public String latitude;
    }

    public static Observable<com.quavatro.ingkee.network.http.b.c<UserHomeResultModel>> getUserHome(int id, g<com.quavatro.ingkee.network.http.b.c<UserHomeResultModel>> callback) {
        UserHomeReqParam params = new UserHomeReqParam();
        params.id = id;
        params.longitude = GeoLocation.getLastLocation().longitude;
        params.latitude = GeoLocation.getLastLocation().latitude;
        com.quavatro.ingkee.network.http.b.c<UserHomeResultModel> httpResponse = new com.quavatro.ingkee.network.http.b.c<>(UserHomeResultModel.class);
        return b_2.a(InKeApplication.getInstance().getApplicationContext())
                .a(params, httpResponse, callback, (byte) 0);
    }
}
