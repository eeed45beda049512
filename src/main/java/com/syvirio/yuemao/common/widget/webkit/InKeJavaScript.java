/*
 * A bridge object whose @JavascriptInterface methods a web page can call. Share data and WeChat
 * sign-in requests are not handled here; they are posted as EventBus events. Going back, finishing
 * and opening the gallery act directly on the WebView or context, which are held only through soft
 * references and checked before each use. sendInkeNativeInfo parses a message into a
 * NativeInfoResult with the current JsListener, runs load on the computation scheduler, then runs
 * apply on the main thread. setJsListener must therefore be called before messages arrive, or the
 * parser receives null.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvirio.yuemao.common.widget.webkit.action.NativeInfoParser;
import com.syvirio.yuemao.common.widget.webkit.action.base.NativeInfoResult;
import com.syvirio.yuemao.common.widget.webkit.entity.WxAuthUrlEvent;
import com.syvirio.yuemao.mechanism.event.WebShareEvent;
import com.syvirio.yuemao.mechanism.thirdpart.share.ShareEntity;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 提供给 web 页面调用的 Native 接口
 */
public class InKeJavaScript {
    private static final String TAG = InKeJavaScript.class.getSimpleName();
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private JsListener jsListener;
    /**
     * Fills the third and fifth ShareEntity arguments, which the page cannot supply.
     */
    private String emptyValue = "";

    /**
     * Soft references keep this bridge from holding the WebView or context alive. get() can return
     * null once they are cleared, which is why every use checks first.
     */
    private SoftReference<WebView> webViewRef;
    private SoftReference<Context> contextRef;

    public InKeJavaScript(WebView view, Context context) {
        super();
        webViewRef = new SoftReference<>(view);
        contextRef = new SoftReference<>(context);
    }

    @JavascriptInterface
    public void getShareData(String title, String content, String url) {
        shareTitle = title;
        shareContent = content;
        shareUrl = url;
        ShareEntity shareEntity = new ShareEntity(shareTitle, shareContent,emptyValue, shareUrl,emptyValue);
        EventBus.getDefault().post(new WebShareEvent(shareEntity, false));
    }

    public void setJsListener(JsListener jsListener) {
        this.jsListener = jsListener;
    }

    @JavascriptInterface
    public boolean goBackToBeforePage() {
        // Returns true only when the WebView is still reachable and has history to go back to.
        // Otherwise it returns false and does nothing.
        if (webViewRef != null && webViewRef.get() != null && webViewRef.get().canGoBack()) {
            webViewRef.get().goBack();
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public void finish() {
        // Only an Activity can be finished; for any other context the call is silently ignored.
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
            ((Activity) contextRef.get()).finish();
        }
    }

    /**
     * The page asks to sign in with WeChat; the code comes back to the page as callbackUrl?code=...
     */
    @JavascriptInterface
    public void requestWeixinAuth(String callbackUrl) {
        EventBus.getDefault().post(new WxAuthUrlEvent(callbackUrl));
    }

    @JavascriptInterface
    public void openGallary() {
        if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
            // The picked image comes back to the activity's onActivityResult with request code 4.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            ((Activity) contextRef.get()).startActivityForResult(intent, 4);
        }
    }

    @JavascriptInterface
    public void sendInkeNativeInfo(final String info) {
        // The lock covers only building and subscribing the chain. Parsing, load and apply run
        // later on other threads, after the lock is released.
        synchronized (this) {
            // Empty messages are dropped before a parser is created.
            Observable.just(info).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return !StringUtil.isEmpty(s);
                }
            }).observeOn(Schedulers.computation()).map(new Func1<String, NativeInfoResult>() {
                @Override
                public NativeInfoResult call(String s) {
                    // A fresh parser is made for each message, and jsListener is read at this
                    // moment, not when the message arrived.
                    return new NativeInfoParser().createAction(s, jsListener);
                }
            }).filter(new Func1<NativeInfoResult, Boolean>() {
                @Override
                public Boolean call(NativeInfoResult nativeInfoResult) {
                    // Messages the parser does not map come back as null and end the chain here.
                    return nativeInfoResult != null;
                }
            }).doOnNext(new Action1<NativeInfoResult>() {
                @Override
                public void call(NativeInfoResult nativeInfoResult) {
                    // load runs off the main thread, so apply, which runs on the main thread,
                    // receives an already loaded result.
                    nativeInfoResult.load();
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<NativeInfoResult>("InKeJavaScript sendInkeNativeInfo()") {
                @Override
                public void onNext(NativeInfoResult nativeInfoResult) {
                    nativeInfoResult.apply();
                }
            });
        }
    }
}
