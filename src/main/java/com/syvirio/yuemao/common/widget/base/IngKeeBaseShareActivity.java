/*
 * Adds Weibo and QQ share-result handling to the base activity. onCreate sets up the Weibo SSO
 * handler and share API. Results arrive either through onActivityResult, which routes by request
 * code to the SSO handler or to Tencent's result parser with qqShareListener, or through an intent
 * passed to handleWeiboResponse, which ends in onResponse. Each outcome is sent through
 * EventManager with status 1 for success, 2 for cancel or 4 for failure, mostly with a toast. The
 * QQ listener picks the QQ or QQ Zone event tag from ShareConfig's shareType.
 */
package com.syvirio.yuemao.common.widget.base;

import android.content.Intent;
import android.os.Bundle;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.mechanism.event.EventManager;
import com.syvirio.yuemao.mechanism.event.EventTag;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareConfig;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享统一基类
 *
 */
public abstract class IngKeeBaseShareActivity extends IngKeeBaseActivity implements IWeiboHandler.Response {

    public SsoHandler ssoHandler;
    protected IWeiboShareAPI weiboShareApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AuthInfo localAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://share.example/ticker/invoke.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write,follow_app_official_microblog");

        ssoHandler = new SsoHandler(this, localAuthInfo);
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
        // The launching intent is checked for a Weibo response only when the activity is being
        // re-created from saved state. A running instance receives responses through onNewIntent.
        if (savedInstanceState != null) {
            weiboShareApi.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with this request code go to the SSO handler; exceptions from its callback are
        // printed and ignored.
        if (requestCode == 32973) {
            // SSO 授权回调
            try {
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 10103) {
            Logger.log("onActivityResult:Constants.REQUEST_QQ_SHARE");
            // QQ results are parsed only on RESULT_OK, so otherwise the listener is not called.
            // Both request codes share one listener, which picks the event tag from shareType, not
            // from the request code.
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
        if (requestCode == 10104) {
            Logger.log("onActivityResult:Constants.REQUEST_QQ_ZONE_SHARE");
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        weiboShareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // errCode 0, 1 and 2 map to success, cancel and failure; any other code is ignored. Cancel
        // shows no toast.
        switch (baseResp.errCode) {
            case 0: {
                ToastUtil.show(ResourceUtils.getString(R.string.share_send_weibo_success, new Object[0]));
                EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_SINAWEIBO, 1, 0, "分享成功");
                break;
            }
            case 1: {
                EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_SINAWEIBO, 2, 0, "分享取消");
                break;
            }
            case 2: {
                ToastUtil.show(ResourceUtils.getString(R.string.share_failure, new Object[0]));
                EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_SINAWEIBO, 4, 0, null);
                break;
            }
        }
    }

    public IUiListener qqShareListener = new IUiListener() {
        // Time of the last accepted completion for this listener instance; -1 means none yet.
        private long lastCallbackTime = -1;

        @Override
        public void onCancel() {
            // shareType 0 reports to the QQ tag and 1 to the QQ Zone tag; other values send
            // nothing.
            switch (ShareConfig.getInstance().shareType) {
                case 0:
                    EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_QQ, 2, 0, "用户取消分享");
                    ToastUtil.show(getString(R.string.share_cancel));
                    break;
                case 1:
                    EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_QQZone, 2, 0, "用户取消分享");
                    ToastUtil.show(getString(R.string.share_cancel));
                default:
                    break;
            }
        }

        @Override
        public void onComplete(Object response) {
            Logger.log("qqShareUiListener:onComplete:response:" + response.toString());

            // 为防止回调函数多次被调用，在此处做了过滤，第一次返回后
            // 300毫秒内的其它回调统统忽略
            long currentTime = System.currentTimeMillis();
            // The window is measured from the last accepted call. Example: a call at 1000 ms is
            // accepted, 1200 is ignored (200 < 300), and 1400 is accepted (400 since 1000).
            if (-1 != lastCallbackTime && (currentTime - lastCallbackTime < 300)) {
                return;
            }
            lastCallbackTime = System.currentTimeMillis();
            switch (ShareConfig.getInstance().shareType) {
                case 0:
                    EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_QQ, 1, 0, "分享成功");
                    ToastUtil.show(getString(R.string.share_success));
                    break;
                case 1:
                    EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_QQZone, 1, 0, "分享成功");
                    ToastUtil.show(getString(R.string.share_success));
                default:
                    break;
            }
        }

        @Override
        public void onError(UiError e) {
            Logger.log("qqShareUiListener:onError:" + e.errorMessage);
            // Failures send the SDK's error message as the event data and show no toast.
            switch (ShareConfig.getInstance().shareType) {
                case 0:
                    EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_QQ, 4, 0, e.errorMessage);
                    break;
                case 1:
                    EventManager.ins().sendEvent(EventTag.NOTIFY_SHARE_WITH_QQZone, 4, 0, e.errorMessage);
                default:
                    break;
            }
        }
    };
}
