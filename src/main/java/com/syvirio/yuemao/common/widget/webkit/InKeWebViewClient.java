/*
 * Routes WebView navigation and page-load events for an in-app browser. shouldOverrideUrlLoading
 * tests a URL in a fixed order: tel: links open an external handler, title URLs only reset the
 * title bar, router URLs go to Router and web page URLs go to UrlUtils with baseUrl, and the rest
 * load normally. Load start, finish and error are reported to the JsBridgeListener. Each finished
 * page is asked for its share title, image and URL through injected JavaScript, and certificate
 * errors cancel the load.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvirio.yuemao.common.util.UrlUtils;
import com.syvirio.yuemao.mechanism.router.Router;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.base.utils.text.StringUtil;

import java.lang.ref.SoftReference;

public class InKeWebViewClient extends WebViewClient {

    private static final String TAG = InKeWebViewClient.class.getSimpleName();

    private JsBridgeListener pageCallback;
    private String baseUrl;
    private SoftReference<Context> contextRef;

    /**
     * baseUrl is kept only to pass on to UrlUtils.openWebPage.
     */
    public InKeWebViewClient(Context context, JsBridgeListener pageCallback, String baseUrl) {
        contextRef = new SoftReference<>(context);
        this.pageCallback = pageCallback;
        this.baseUrl = baseUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Order matters: the UrlUtils tests run only after the empty, tel: and scheme-less cases,
        // so they only ever see URLs that have a scheme.
        if (TextUtils.isEmpty(url)) {
            // 交给 WebView 默认处理
        } else if (!StringUtil.isEmpty(url) && url.startsWith("tel:")) {
            // If the context is gone, a tel: link falls through to the default handling.
            if (contextRef != null && contextRef.get() != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                contextRef.get().startActivity(intent);
                return true;
            }
        } else if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            // 交给 WebView 默认处理
        } else if (UrlUtils.isTitleUrl(url)) {
            // Only resets the title bar; the URL then still goes to the default handling.
            pageCallback.onInitTitlebar();
        } else if (UrlUtils.isRouterUrl(url)) {
            if (contextRef != null && contextRef.get() != null) {
                Router.openBrowser(contextRef.get(), url);
                return true;
            }
        } else if (UrlUtils.isWebPageUrl(url)) {
            if (contextRef != null && contextRef.get() != null) {
                UrlUtils.openWebPage(contextRef.get(), url, baseUrl);
                return true;
            }
        }
        // Reached by every branch that did not return true.
        return super.shouldOverrideUrlLoading(webView, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (pageCallback != null) {
            pageCallback.onStartLoading();
            // The share URL is reported here and again in onPageFinished, so the listener gets it
            // both when loading begins and when it completes.
            pageCallback.onLoadShareUrl(url);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.d("onPageFinished>>url" + url + "\n view.canGoBack()=" + view.canGoBack() + " view.canGoBackOrForward(1)=" + view.canGoBackOrForward(1));
        // The script injected next needs the page to have elements ik_share_title, ik_share_img
        // and ik_share_url and to expose window.InKeJs. If any element is missing, getElementById
        // returns null and the script throws before getShareData is called.
        super.onPageFinished(view, url);

        // 从 h5 页面读取分享标题、图片和链接
        view.loadUrl("javascript:window.InKeJs.getShareData(document.getElementById('ik_share_title').innerText, document.getElementById('ik_share_img').innerText, document.getElementById('ik_share_url').innerText);");
        if (pageCallback != null) {
            pageCallback.onHideLoading();
            pageCallback.onLoadShareUrl(url);
            pageCallback.onShowCloseBtn();
            // The listener's title comes from here, since onReceivedTitle in the chrome client
            // does nothing.
            pageCallback.onReceivedTitle(view.getTitle());
        }
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only hides the loading state; no error page or message is produced here.
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (pageCallback != null) {
            pageCallback.onHideLoading();
        }
    }

    /**
     * Matches the WebViewClient signature, so it overrides it; cancelling means any certificate
     * error stops the load instead of letting it proceed.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            try {
                handler.cancel();//证书有误时取消加载
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
