/*
 * Navigation helpers for the app: each static method builds an Intent or a web-page parameter
 * object and starts the matching screen from the given Context. Native screens receive their
 * arguments as Intent extras whose keys must match what the target activity reads. Web screens go
 * through InKeWebActivity.openLink with a URL looked up by key in ServiceInfoManager and a title
 * from string resources; some first add query parameters through RequestParams. Voice and video
 * calls each share one builder, where outgoing calls use action 1 in the caller's task and
 * incoming calls use action 2 in a new task. No state is kept between calls.
 */
package com.syvirio.yuemao.mechanism.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.launcher.ui.LauncherActivity;
import com.syvirio.yuemao.business.login.ui.LoggedEditUserInfoActivity;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.business.main.ui.MainActivity;
import com.syvirio.yuemao.business.message.ui.ChatActivity;
import com.syvirio.yuemao.business.user.account.ui.activity.UserInfoEditActivity;
import com.syvirio.yuemao.business.user.home.ui.activity.UserHomeActivity;
import com.syvirio.yuemao.business.user.setting.ui.activity.UserSettingActivity;
import com.syvirio.yuemao.business.user.skill.ui.activity.SkillOrderListActivity;
import com.syvirio.yuemao.business.user.skill.ui.activity.SkillSettingActivity;
import com.syvirio.yuemao.business.voicevideochat.ui.VideoCallActivity;
import com.syvirio.yuemao.business.voicevideochat.ui.VoiceCallActivity;
import com.syvirio.yuemao.common.widget.webkit.InKeWebActivity;
import com.syvirio.yuemao.common.widget.webkit.entity.WebKitParam;
import com.syvirio.yuemao.mechanism.http.RequestParams;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareEntity;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareManager;
import com.syvirio.yuemao.mechanism.user.UserManager;
import com.hyphenate.easeui.domain.MessageUserModel;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;

public class Router {


    /**
     * Starting an activity from a non-Activity context, such as an application or service context,
     * requires FLAG_ACTIVITY_NEW_TASK; an Activity context opens login in its own task.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The user model travels as a Serializable under the key USER_INFO, wrapped in a Bundle.
     */
    public static void openEditUserInfo(Context context, UserModel userModel) {
        Intent intent = new Intent(context, LoggedEditUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER_INFO", userModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openMain(Context context) {
        Router.openIntentOrMain(context, null);
    }

    /**
     * A null intent falls back to opening MainActivity; a non-null one is started as given,
     * whatever its target.
     */
    public static void openIntentOrMain(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        context.startActivity(intent);
    }

    public static void openShare(Activity activity, ShareEntity entity) {
        ShareManager.getInstance().share(activity, entity);
    }

    /**
     * Does nothing while MainActivity.isAppRunning is true; otherwise LauncherActivity.showFlash
     * decides between the launcher screen (true) and going straight to the main screen (false).
     * Exceptions from starting either screen are printed and swallowed.
     */
    public static void openLauncherIfNotAlive(Activity activity) {
        try {
            Logger.info("startIfNotAlive:isAlive:" + MainActivity.isAppRunning + "showFlash:" + LauncherActivity.showFlash);
            if (!MainActivity.isAppRunning) {
                if (LauncherActivity.showFlash) {
                    activity.startActivity(new Intent(activity, LauncherActivity.class));
                } else {
                    Router.openMain(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLauncher(Context context) {
        Intent intent = new Intent(context, LauncherActivity.class);
        context.startActivity(intent);
    }

    public static void openMainFromLogin(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity receives a from_login boolean extra set to true.
        intent.putExtra("from_login", true);

        context.startActivity(intent);
    }


    /**
     * Hands the URI to whatever app handles ACTION_VIEW; if starting fails, for instance when no
     * app resolves the intent, the exception is printed and a toast built from a string resource
     * is shown in place of a crash.
     */
    public static void openBrowser(Context context, String uri) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(ResourceUtils.getString(R.string.please_install_wx));
        }
    }

    public static void openSkillOrders(Context context, int openType) {
        Intent intent = new Intent(context, SkillOrderListActivity.class);
        // openType is passed as the user_type int extra.
        intent.putExtra("user_type", openType);
        context.startActivity(intent);
    }

    public static void openUserInfoEdit(Context context) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        context.startActivity(intent);
    }

    public static void openUserHome(Context context, UserModel userModel) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        // This extra key is userinfo, unlike USER_INFO in openEditUserInfo and user_info for chat
        // and calls; each key must match what its receiving activity reads.
        intent.putExtra("userinfo", userModel);
        context.startActivity(intent);
    }

    public static void openSkillSetting(Context context) {
        Intent intent = new Intent(context, SkillSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Wraps the title and URL in a WebKitParam for InKeWebActivity; the single-page helpers at the
     * end of this class all go through here.
     */
    public static void openWebPage(Context context, String url, String title) {
        WebKitParam param = new WebKitParam(title, url);
        InKeWebActivity.openLink(context, param);
    }

    public static void openAppealHandle(Context context, int orderId, int appealId) {
        // The appeal-handling URL is looked up by key, then order_id and appeal_id are added as
        // request parameters; e.g. orderId 12 and appealId 3 add order_id=12 and appeal_id=3.
        RequestParams params = new RequestParams(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_USER_APPEAL_INKA_URL"));
        params.addParam("order_id", orderId);
        params.addParam("appeal_id", appealId);
        WebKitParam param = new WebKitParam(context.getString(R.string.handle_appeal_title), params);
        InKeWebActivity.openLink(context, param);
    }

    public static void openAppeal(Context context) {
        Router.openWebPage(context, ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_USER_APPEAL_URL"), context.getString(R.string.skill_order_status_btn_appeal));
    }

    public static void openReport(Context context, int uid) {
        RequestParams params = new RequestParams(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_USER_INFORM_URL"));
        // The reported user's uid goes in as the to_uid parameter.
        params.addParam("to_uid", uid);
        WebKitParam param = new WebKitParam(context.getString(R.string.userhome_more_report), params);
        InKeWebActivity.openLink(context, param);
    }

    /**
     * Voice-call builder: the model, action type, channel name and wait time go out as the
     * user_info, type_action, channel_name and wait_time extras. When newInstance is true,
     * setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void openVoiceCallFull(Context context, MessageUserModel model, int actionType, String channelName, int stopTime, boolean newInstance) {
        Intent intent = new Intent(context, VoiceCallActivity.class);
        intent.putExtra("user_info", model);
        intent.putExtra("type_action", actionType);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("wait_time", stopTime);
        if (newInstance)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*拨出语音*/
    public static void openVoiceCall(Context context, MessageUserModel model) {
        // Action 1, an empty channel name and zero wait time, started in the caller's task.
        Router.openVoiceCallFull(context, model, 1, "", 0, false);
    }

    /*拨入语音*/
    public static void openVoiceCall(Context context, MessageUserModel model, String channelName, int stopTime) {
        // Action 2 with the given channel and wait time, always started in a new task.
        Router.openVoiceCallFull(context, model, 2, channelName, stopTime, true);
    }

    /**
     * Same extras as openVoiceCallFull, except the action type goes under the key action rather
     * than type_action, which is the key VideoCallActivity has to read.
     */
    private static void startVideoCall(Context context, MessageUserModel model, int actionType, String channelName, int stopTime, boolean newTask) {
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("user_info", model);
        intent.putExtra("action", actionType);
        intent.putExtra("channel_name", channelName);
        intent.putExtra("wait_time", stopTime);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /*拨出视频通话*/
    public static void openVideoCall(Context context, MessageUserModel model) {
        Router.startVideoCall(context, model, 1, "", 0, false);
    }

    /*拨入视频通话*/
    public static void openVideoCall(Context context, MessageUserModel model, String channelName, int stopTime) {
        Router.startVideoCall(context, model, 2, channelName, stopTime, true);
    }

    public static void openChatFromUser(Context context, UserModel userModel) {
        // Only uid, nick and portrait are copied into the chat model.
        MessageUserModel messageUserModel = new MessageUserModel(userModel.uid, userModel.nick, userModel.portrait);
        Router.openChat(context, messageUserModel);
    }

    public static void openChat(Context context, MessageUserModel messageUserModel) {
        // A chat with oneself is skipped silently: if the model's uid equals the logged-in uid
        // from UserManager, nothing starts.
        if (messageUserModel.uid != UserManager.ins().getUid()) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("user_info", messageUserModel);
            context.startActivity(intent);
        }
    }

    public static void openUserSetting(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);
    }

    public static void openWithdraw(Context context) {
        // Each helper from here to the end opens one web page, with the URL fetched by service key
        // and the title taken from a string resource.
        Router.openWebPage(context, ServiceInfoManager.getInstance().getUrl("SHAN_SET_DRAW_URL"), context.getString(R.string.mine_ka_tixian));
    }

    public static void openSkillKaJoin(Context context) {
        Router.openWebPage(context, ServiceInfoManager.getInstance().getUrl("SHAN_SKILL_KA_ENTER_URL"), context.getString(R.string.mine_ka_join));
    }

    public static void openMyLevel(Context context) {
        Router.openWebPage(context, ServiceInfoManager.getInstance().getUrl("SHAN_USER_MY_LEVEL_URL"), context.getString(R.string.mine_level));
    }

    public static void openVerifiedName(Context context) {
        Router.openWebPage(context, ServiceInfoManager.getInstance().getUrl("SHAN_USER_JOB_AUTH_URL"), context.getString(R.string.mine_verified_name));
    }
    public static void openHelp(Context context){
        Router.openWebPage(context,ServiceInfoManager.getInstance().getUrl("SHAN_SET_HELP_URL"),context.getString(R.string.mine_help));
    }

    public static void openInviteFriends(Context context){
        Router.openWebPage(context,ServiceInfoManager.getInstance().getUrl("SHAN_INVITE_FRIEND_URL"),context.getString(R.string.mine_invite_friends));
    }
    public static void openAboutUs(Context context){
        Router.openWebPage(context,ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_ABOUT_URL"),context.getString(R.string.usersetting_aboutus));
    }

    public static void openBindPhone(Context context){
        Router.openWebPage(context,ServiceInfoManager.getInstance().getUrl("SHAN_USER_PHONE_BIND_URL"),context.getString(R.string.usersetting_bind_phone));
    }
    public static void openTermsAgreement(Context context){
        Router.openWebPage(context,ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_USER_AGREE_URL"),context.getString(R.string.login_terms_suffix));
    }

}
