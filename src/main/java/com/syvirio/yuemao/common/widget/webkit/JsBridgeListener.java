/*
 * Page lifecycle callbacks fired by InKeWebViewClient and InKeWebChromeClient: loading, progress,
 * title, share URL, close button, title bar and close.
 */
package com.syvirio.yuemao.common.widget.webkit;

public interface JsBridgeListener {
    void onShowCloseBtn();

    void onStartLoading();

    void onInitTitlebar();

    void onHideLoading();

    void onReceivedTitle(String title);

    void onLoadShareUrl(String url);

    void onProgressChanged(int newProgress);

    void onFinish();
}
