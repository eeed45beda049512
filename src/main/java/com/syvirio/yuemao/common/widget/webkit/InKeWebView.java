/*
 * The browser page's web view: JavaScript on, with the app's bridge (InKeJavaScript) reachable
 * from the page as window.InKeJs.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InKeWebView extends WebView {

    private final InKeJavaScript javaScript;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public InKeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        javaScript = new InKeJavaScript(this, context);
        addJavascriptInterface(javaScript, "InKeJs");
    }

    public void setJsListener(JsListener jsListener) {
        javaScript.setJsListener(jsListener);
    }
}
