/*
 * Hosts a full-screen web page in a swipe-to-close activity and keeps its title bar, progress bar,
 * back/close controls and share button in step with the page. openLink packs a WebKitParam into
 * the intent, and onCreate reads it in setData, wires the WebView clients and loads the URL.
 * Callbacks from the WebView clients and the JS bridge post messages to ActivityHandler, which
 * runs the matching view update on the main looper. EventBus events (share, finish, WeChat auth)
 * and activity results from the Weibo and QQ SDKs feed the share and login flows. onDestroy
 * unregisters from the bus, drops queued messages and destroys the WebView.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.entity.WxLoginEvent;
import com.syvirio.yuemao.business.login.ui.LoginActivity;
import com.syvirio.yuemao.business.user.account.entity.AlipayAuthInfo;
import com.syvirio.yuemao.business.user.account.entity.AlipayEvent;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.base.SwipeBackActivity;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.syvirio.yuemao.common.widget.swipelayout.SwipeBackLayout;
import com.syvirio.yuemao.common.widget.webkit.entity.WebFinishEvent;
import com.syvirio.yuemao.common.widget.webkit.entity.WebKitParam;
import com.syvirio.yuemao.common.widget.webkit.entity.WxAuthUrlEvent;
import com.syvirio.yuemao.common.widget.webkit.action.model.RightButtonMessage;
import com.syvirio.yuemao.common.widget.webkit.action.model.ShareInfoMessage;
import com.syvirio.yuemao.mechanism.event.WebShareEvent;
import com.syvirio.yuemao.mechanism.http.RequestParams;
import com.syvirio.yuemao.mechanism.router.Router;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareConfig;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareEntity;
import com.syvirio.yuemao.mechanism.thirdpart.weixin.WeixinApi;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.task.MainThreadTask;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class InKeWebActivity extends SwipeBackActivity implements View.OnClickListener, JsListener, JsBridgeListener, IWeiboHandler.Response {

    public static final String WX_WEBKIT = "dmwebkit";

    public String shareTitle;
    public String shareDesc;
    public String shareImg;
    public String shareUrl;
    public SsoHandler ssoHandler;
    /**
     * WebView
     */
    private InKeWebView webView;
    /**
     * loading 进度条
     */
    private ProgressBar loading_progress;
    /**
     * 没有内容界面
     */
    private View loading_nocontent;
    /**
     * 标题
     */
    private TextView txt_title;
    /**
     * 关闭按钮
     */
    private ImageButton back;

    private TextView mBackTv;
    /**
     * 右边分享按钮
     */
    private ImageButton rightBtn;

    private TextView right_txt;

    private TextView mCloseTv;

    private AuthInfo mAuthInfo;
    private IWeiboShareAPI mWeiboShareAPI = null;
    private ShareEntity mEntity;
    /**
     * Copied from WebKitParam.isDownCancelAllow in setData; nothing else in this class reads it.
     */
    private boolean allowCancelDown = false;
    /**
     * Page type from WebKitParam.getType; updateProgress shows the bar only when this equals
     * WebKitParam.TYPE_NORMAL.
     */
    private int viewType = 0;
    /**
     * Kept so onActivityResult can pass every result on to the chrome client.
     */
    private InKeWebChromeClient mInKeWebChromeClient;
    private boolean isNeedChangeTitle = false; // 是否需要更改web的title 默认为false
    /**
     * Set to true by setRightButton and never reset, so once the page has configured the right
     * button, clicks on it go to the page instead of the native share sheet.
     */
    private boolean isJsSetInfo = false;        // JS是否已设置标题和shareinfo

    /**
     * Source tag from WebKitParam.getFrom; passed to the WebView client and stamped as "from" on
     * every entity before it is shared.
     */
    private String mSourceFrom;

    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and its
     * handleMessage runs the view updates there.
     */
    private ActivityHandler mInKeWebHandle = new ActivityHandler(this);


    /**
     * 启动新的Activity
     *
     * @param context     可以是Activity或是其他Context
     * @param mWebKitPara 打开WebActivity的参数
     */
    public static void openLink(Context context, WebKitParam mWebKitPara) {
        // A plain Context, such as an Application or Service, has no task to start into, so
        // FLAG_ACTIVITY_NEW_TASK is added only in that case.
        Intent intent = new Intent(context, InKeWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(WebKitParam.WEBKIT_PARAMS, mWebKitPara);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置启动的模式
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before the content view is set, or Android throws, so it
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setProgressBarVisibility(false);

        setContentView(R.layout.webview);
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);

        initSwipeBackLayout();

        initView();
        // setData may call finish() when the intent has no WebKitParam, but onCreate still runs to
        // the end, so the Weibo setup and the bus registration still happen.
        setData();

        // 新浪微博的登录和分享
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/ticker/invoke.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write,follow_app_official_microblog");
        ssoHandler = new SsoHandler(this, mAuthInfo);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // A non-null savedInstanceState means the activity is being recreated, and only then is
        // the intent handed to the Weibo SDK to deliver a share response.
        if (savedInstanceState != null) {
            // 处理微博分享的回调
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        // Registered last and unregistered in onDestroy; the onEventMainThread methods below
        // receive events only while registered.
        registerEventListener();
    }

    private void initSwipeBackLayout() {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only a swipe from the left edge starts the swipe-back gesture; AppUtil supplies the
        // width of the touch strip.
        swipeBackLayout.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        int edgeSize = AppUtil.getSwipeEdgeSize(this);
        Logger.info("EdgeSize:" + edgeSize);
        swipeBackLayout.setEdgeSize(edgeSize);

        Window window = getWindow();
        if (null != window) {
            View view = window.getDecorView();
            if (null != view) {
                // The screen is kept on for as long as this window is shown.
                view.setKeepScreenOn(true);
            }
        }
    }

    public void initView() {
        webView = (InKeWebView) findViewById(R.id.webview);
        loading_progress = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
        // The max is 10000 because updateProgress scales page progress (0–100) by 100 before
        // setting it.
        loading_progress.setMax(10000);
        loading_nocontent = findViewById(R.id.loading_nocontent);
        loading_nocontent.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.title);
        // Starts empty; setData or a later page title fills it.
        txt_title.setText("");
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        mBackTv = (TextView) findViewById(R.id.back_tv);
        mBackTv.setOnClickListener(this);
        right_txt = (TextView) findViewById(R.id.right_txt);
        right_txt.setOnClickListener(this);
        rightBtn = (ImageButton) findViewById(R.id.rbtn);
        rightBtn.setOnClickListener(this);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        mCloseTv.setOnClickListener(this);

    }

    /**
     * 初始化WebView及相关监听
     */
    private void initWebView() {
        if (webView != null) {
            // The old content, history and child views are cleared before the listeners are
            // attached, so the first loadUrl starts from a blank WebView.
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            webView.setJsListener(this);
            // This client reports loading, title, finish and close-button events back through the
            // JsListener methods on this activity.
            webView.setWebViewClient(new InKeWebViewClient(this, this, mSourceFrom));
            mInKeWebChromeClient = new InKeWebChromeClient(this, this);
            webView.setWebChromeClient(mInKeWebChromeClient);
            webView.setDownloadListener(new DownloadStartListener());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //authorizeCallBack回调
        if (requestCode == 32973) {
            try {
                if (ssoHandler != null) {
                    ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == 10103) {
            Logger.info("onActivityResult:" + "Constants.REQUEST_QQ_SHARE");
            // For the request code logged as QQ share, the data goes to Tencent only when the
            // result is RESULT_OK; a cancelled result produces no callback.
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqShareListener);
            }
        }

        if (requestCode == 10104) {
            Logger.info("onActivityResult:" + "Constants.REQUEST_QQ_ZONE_SHARE");
            // The QQ Zone code is forwarded whatever the result code is, so qqShareListener can
            // report cancel and error too.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }

        // Every result, whatever its request code, also goes to the chrome client.
        if (mInKeWebChromeClient != null) {
            mInKeWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
    }



    /**
     * QQ/QQ空间分享回调
     */
    public IUiListener qqShareListener = new IUiListener() {

        // Time of the last success toast in milliseconds; -1 means none has been shown yet.
        private long lastShareTime = -1;

        @Override
        public void onCancel() {
            // A toast is shown only when ShareConfig.shareType is 0 or 1; other types return
            // silently.
            switch (ShareConfig.getInstance().shareType) {
                case 0:
                case 1:
                    ToastUtil.show(ResourceUtils.getString(R.string.share_cancel));
                    break;
            }

        }

        @Override
        public void onComplete(Object response) {

            Logger.info("qqShareUiListener" + ":onComplete:" + "response:" + response.toString());
            long currentTime = System.currentTimeMillis();
            // Debounces repeated completions: if the first one arrives at t=1000 and a second at
            // t=1200, 200 < 300 and the second is ignored, while one at t=1300 shows the toast
            // again.
            if (-1 == lastShareTime || (currentTime - lastShareTime) >= 300) {
                lastShareTime = System.currentTimeMillis();
                switch (ShareConfig.getInstance().shareType) {
                    case 0:
                    case 1:
                        ToastUtil.show(ResourceUtils.getString(R.string.share_success));
                        break;
                }


            }
        }

        @Override
        public void onError(UiError error) {
            Logger.info("qqShareUiListener" + ":onError:" + error.errorMessage);
            switch (ShareConfig.getInstance().shareType) {
                case 0:
                case 1:
                    ToastUtil.show(ResourceUtils.getString(R.string.share_failure));
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        Logger.debug("onBackPressed.......");
        // Pages in the WebView's history are walked back first; the activity closes only when
        // there is no page left to go back to.
        try {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack(); //goBack()表示返回上一层
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        Logger.info("updateViewData......." + this.toString());
        Intent intent = getIntent();
        // Without extras, or without a WebKitParam among them, there is nothing to show and the
        // activity finishes.
        if (intent != null && intent.getExtras() != null) {
            WebKitParam webKitParam = (WebKitParam) intent.getSerializableExtra(WebKitParam.WEBKIT_PARAMS);
            if (webKitParam == null) {
                finish();
                return;
            } else {
                Logger.info("webKitParam:" + webKitParam.toString());
                String title = webKitParam.getTitle();
                String link = webKitParam.getUrl();
                viewType = webKitParam.getType();
                allowCancelDown = webKitParam.isDownCancelAllow();
                shareImg = webKitParam.getShare_img();
                shareTitle = webKitParam.getShare_title();
                shareDesc = webKitParam.getShare_desc();
                mSourceFrom = webKitParam.getFrom();
                // The clients must be attached before loadUrl so the first page load reports its
                // progress and title.
                initWebView();
                if (!StringUtil.isEmpty(title)) {
                    updateTitle(title);
                } else {
                    // With no fixed title, onReceivedTitle is allowed to use the page's own title.
                    isNeedChangeTitle = true;
                }
                // The native share button appears only when image, title and description are all
                // non-empty; the link may still be null.
                if (!StringUtil.isEmpty(shareImg) && !StringUtil.isEmpty(shareTitle) && !StringUtil.isEmpty(shareDesc)) {
                    mEntity = new ShareEntity(shareTitle, shareDesc, shareImg, link, mSourceFrom);
                    rightBtn.setVisibility(View.VISIBLE);
                }
                loadUrl(link);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent through onBackPressed so that it follows the
        // WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的是BACK键
            onBackPressed();
            return true;
        } else {
            Logger.debug("onKeyDown.......");
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onHideLoading() {
        // The WebView callbacks only post a message; the handler does the actual view change on
        // its looper.
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.HIDE_LOADING);
        }
    }

    @Override
    public void onStartLoading() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.SHOW_LOADING);
        }
    }

    @Override
    public void onLoadShareUrl(String shareUrl) {
        // An empty URL is ignored, so the last non-empty share URL is kept.
        if (!StringUtil.isEmpty(shareUrl))
            this.shareUrl = shareUrl;
    }

    @Override
    public void onReceivedTitle(String title) {
        if (mInKeWebHandle != null) {
            // Page titles are applied only when setData found no title in the parameters, so a
            // fixed title is never overwritten.
            if (isNeedChangeTitle && !StringUtil.isEmpty(title)) {
                Message msg = new Message();
                msg.what = ActivityHandler.UPDATE_TITLE;
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                msg.setData(bundle);
                mInKeWebHandle.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFinish() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.FINISH);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        Message msg = new Message();
        msg.what = ActivityHandler.UPDATE_PROGRESS;
        Bundle bundle = new Bundle();
        bundle.putInt("newProgress", newProgress);
        msg.setData(bundle);
        // Unlike the other callbacks, this one posts without checking the handler for null.
        mInKeWebHandle.sendMessage(msg);
    }

    @Override
    public void onShowCloseBtn() {
        if (mInKeWebHandle != null) {
            mInKeWebHandle.sendEmptyMessage(ActivityHandler.SHOW_CLOSE_BTN);
        }
    }

    @Override
    public void onInitTitlebar() {
        // Both right-hand controls are hidden until setRightButton or a share entity makes one
        // visible again.
        right_txt.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.GONE);
        }
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        if (loading_progress != null) {
            loading_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新标题
     *
     * @param title
     */
    private void updateTitle(String title) {
        if (txt_title != null && !StringUtil.isEmpty(title)) {
            txt_title.setText(title);
        }
    }

    /**
     * 更新进度条
     */
    private void updateProgress(int newProgress) {
        if (loading_progress != null) {
            if (viewType == WebKitParam.TYPE_NORMAL) {
                // Progress 100 gives 10000, equal to the max, so the bar hides; progress 45 shows
                // the bar at 4500 of 10000.
                if (newProgress * 100 == loading_progress.getMax()) {
                    loading_progress.setVisibility(View.GONE);
                } else {
                    loading_progress.setVisibility(View.VISIBLE);
                    loading_progress.setProgress(newProgress * 100);
                }
            } else {
                // For any other view type the bar stays hidden during the whole load.
                loading_progress.setVisibility(View.GONE);
            }
        }
    }

    private void showCloseBtn() {
        if (webView != null) {
            // The close and back text buttons show only while there is history to go back to; on
            // the first page both are hidden, and the isShown checks skip redundant visibility
            // changes.
            if (webView.canGoBack()) {
                if (mCloseTv != null && !mCloseTv.isShown()) {
                    mCloseTv.setVisibility(View.VISIBLE);
                }
                if (mBackTv != null && !mBackTv.isShown()) {
                    mBackTv.setVisibility(View.VISIBLE);
                }
            } else {
                if (mCloseTv != null && mCloseTv.isShown()) {
                    mCloseTv.setVisibility(View.GONE);
                }
                if (mBackTv != null && mBackTv.isShown()) {
                    mBackTv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void setRightButton(RightButtonMessage mButtonMessage) {
        // From here on, clicks on either right control are forwarded to the page.
        isJsSetInfo = true;
        // Image type 1 shows the icon button and type 0 shows buttonText; any other value leaves
        // both controls as they are.
        if (mButtonMessage.data.buttonImageType == 1) {
            right_txt.setVisibility(View.INVISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
        } else if (mButtonMessage.data.buttonImageType == 0) {
            rightBtn.setVisibility(View.INVISIBLE);
            right_txt.setVisibility(View.VISIBLE);
            right_txt.setText(mButtonMessage.data.buttonText);
        }
    }

    @Override
    public void setShareInfo(ShareInfoMessage mMessage) {
        // The page's fields overwrite any entity built from the launch parameters, and the share
        // sheet opens at once.
        if (mEntity == null) {
            mEntity = new ShareEntity();
        }
        mEntity.title = mMessage.data.title;
        mEntity.content = mMessage.data.msg;
        mEntity.imageUrl = mMessage.data.image;
        mEntity.linkUrl = mMessage.data.url;
        shareAndMaiDian(mEntity);
    }

    @Override
    protected void onStart() {
        Logger.debug("onStart.......");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy.......");
        super.onDestroy();
        // Unregistering comes before the WebView is destroyed, so no bus event can reach a
        // destroyed WebView.
        removeEventListener();
        clearWebView();
        // Unless the login page is active, Router.openLauncherIfNotAlive is called so closing this
        // page is not left without a screen behind it.
        if (!LoginActivity.loginPageActive) {
            Router.openLauncherIfNotAlive(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.rbtn:
                // When the page has taken over the button, the click is sent into the page as an
                // onTitleRightButtonClick action through its sendInkeJsInfo function instead of
                // opening the native share sheet.
                if (isJsSetInfo) {
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                } else {
                    shareAndMaiDian();
                }
                break;
            case R.id.right_txt:
                // The text button does nothing until the page has configured it.
                if (isJsSetInfo) {
                    webView.loadUrl("javascript:sendInkeJsInfo('{\"action\":\"onTitleRightButtonClick\"}')");
                }
                break;
            case R.id.loading_nocontent:
                if (webView != null) {
                    // Tapping the no-content view reloads the WebView's original URL.
                    webView.loadUrl(webView.getOriginalUrl());
                }
                break;
            case R.id.close_tv:
                // Close leaves the page outright, whatever history the WebView has.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载链接url
     *
     * @param url
     */
    private void loadUrl(String url) {
        // The no-content view is hidden before every load requested through this method.
        loading_nocontent.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * 清空WebView
     */
    private void clearWebView() {
        if (mInKeWebHandle != null) {
            // Dropping queued messages first keeps a pending update or FINISH from touching views
            // or the WebView after this point.
            mInKeWebHandle.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            // The WebView is detached from its parent before it is destroyed, and its JS listener
            // is cleared so the page can no longer call back into this activity.
            parent.removeView(webView);
            webView.setJsListener(null);
            webView.clearAnimation();
            webView.clearChildFocus(webView);
            webView.clearDisappearingChildren();
            webView.clearFocus();
            webView.clearFormData();
            webView.clearHistory();
            webView.clearMatches();
            webView.clearSslPreferences();
            webView.clearView();
            webView.onPause();
            webView.destroy();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    @Override
    public void finish() {
        super.finish();
        // The exit animation slides the page out to the right, mirroring the slide-in from
        // onCreate.
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }


    /**
     * Turns the JsListener callbacks into UI changes on the looper it was created on; the message
     * codes select the action, and the title and progress travel in the message Bundle.
     */
    private static class ActivityHandler extends Handler {
        /**
         * 更新title
         */
        public static final int UPDATE_TITLE = 1;
        /**
         * 更新进度条
         */
        public static final int UPDATE_PROGRESS = 2;
        /**
         * 隐藏loading
         */
        public static final int HIDE_LOADING = 3;
        /**
         * 显示loading
         */
        public static final int SHOW_LOADING = 4;
        /**
         * 显示关闭按钮
         */
        public static final int SHOW_CLOSE_BTN = 6;
        /**
         * finish
         */
        public static final int FINISH = 5;
        /**
         * A weak reference keeps queued messages from holding the activity alive; once it is
         * collected, messages are dropped without any action.
         */
        private WeakReference<InKeWebActivity> mWeakReference;

        ActivityHandler(InKeWebActivity activity) {
            mWeakReference = new WeakReference<InKeWebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference != null && mWeakReference.get() != null) {
                InKeWebActivity activity = mWeakReference.get();
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case HIDE_LOADING:
                        activity.hideLoading();
                        break;
                    case SHOW_CLOSE_BTN:
                        activity.showCloseBtn();
                        break;
                    case UPDATE_TITLE:
                        if (bundle != null) {
                            String mTitle = bundle.getString("title");
                            if (!TextUtils.isEmpty(mTitle)) {
                                activity.updateTitle(mTitle);
                            }
                        }
                        break;
                    case UPDATE_PROGRESS:
                        if (bundle != null) {
                            int newProgress = bundle.getInt("newProgress");
                            activity.updateProgress(newProgress);
                        }
                        break;
                    case FINISH:
                        activity.finish();
                        break;
                    case SHOW_LOADING:
                        activity.showLoading();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * 开始下载时关闭页面
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            runOnUiThread(new MainThreadTask() {
                @Override
                public void execute() {
                    // Starting a download closes the page; the finish call is posted through
                    // runOnUiThread.
                    finish();
                }
            });
        }
    }

    /**
     * 父类，不允许登录
     *
     * @return false
     */
    @Override
    protected boolean canGotoLogin() {
        return false;
    }

    private void registerEventListener() {
        EventBus.getDefault().register(this);
    }

    private void removeEventListener() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WebShareEvent mEvent) {
        if (mEvent != null) {
            ShareEntity mEntity = mEvent.getEntity();
            // The event's entity replaces the current one only when it has a non-empty title; then
            // the share button is shown.
            if (mEntity != null && !TextUtils.isEmpty(mEntity.title) && rightBtn != null) {
                this.mEntity = mEntity;
                rightBtn.setVisibility(View.VISIBLE);
            }
            boolean fromRouter = mEvent.isFromRouter();
            // A router-originated event opens the share sheet at once, using whichever entity is
            // current after the check above.
            if (fromRouter) {
                shareAndMaiDian();
            }
        }
    }

    public void onEventMainThread(AlipayEvent mEvent) {
        if (mEvent != null) {
            try {
                AlipayAuthInfo result = mEvent.alipayAuthInfo;
                if (webView != null) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(WebFinishEvent mEvent) {
        if (mEvent != null) {
            onFinish();
        }
    }

    private String wxAuthCallUrl = "";

    public void onEventMainThread(WxAuthUrlEvent event) {
        if (event != null && !StringUtil.isEmpty(event.url)) {
            // The callback URL is stored for the later WxLoginEvent; this event must arrive first,
            // otherwise that event is ignored.
            wxAuthCallUrl = event.url;
            WeixinApi weixinApi = WeixinApi.getInstance(this);
            if (!weixinApi.isInstalled()) {
                DialogHelper.showWeixinDialog(this, ResourceUtils.getString(R.string.share_fail_not_install_tip));
            } else {
                WeixinApi.getInstance(this).sendAuthRequest();
            }
        }
    }

    public void onEventMainThread(WxLoginEvent event) {
        // Only events whose loginKind is "get_weixin_code" are handled; their bundle carries the
        // auth code.
        if (event != null && event.loginKind.equals("get_weixin_code")) {
            Bundle bundle = event.bundle;
            if (bundle != null && !StringUtil.isEmpty(wxAuthCallUrl)) {
                String code = bundle.getString("_wxapi_sendauth_resp_token");
                // The code is added as the "code" parameter to the stored callback URL, and the
                // result is loaded in the WebView, e.g. a stored URL with code abc loads it with
                // code=abc added.
                RequestParams params = new RequestParams(wxAuthCallUrl);
                params.addParam("code", code);
                String url = params.buildUrl();
                webView.loadUrl(url);
            }
        }
    }

    public void shareAndMaiDian() {
        if (mEntity != null) {
            // Uses the entity built from the launch parameters, the page, or a WebShareEvent; with
            // none set, the click does nothing.
            mEntity.from = mSourceFrom;
            Router.openShare(this, mEntity);
        }
    }

    public void shareAndMaiDian(ShareEntity entity) {
        if (entity != null) {
            // Same as above for an entity passed in; the source tag is written into the entity
            // itself before Router.openShare.
            entity.from = mSourceFrom;
            Router.openShare(this, entity);
        }
    }
}
