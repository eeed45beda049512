/*
 * Opens the web activity on a loopback page and checks two of its outward calls. The share button
 * must start a chooser whose wrapped send intent carries the share title as subject and the share
 * text plus the page URL as body. A file input must still have its callback answered, with null,
 * when the picker activity cannot be started.
 */
package com.syvirio.yuemao.common.widget.webkit;

import static com.syvirio.yuemao.ScreenTestSupport.opened;
import static com.syvirio.yuemao.ScreenTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.webkit.entity.WebKitParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InKeWebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareButtonSharesThePageWithTheShareTitleAndText() {
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "share.app";
        shareApp.activityInfo.name = "share.app.Share";
        // One activity is registered for a plain-text ACTION_SEND, so the package manager resolves
        // a share target for the chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), shareApp);
        WebKitParam param = new WebKitParam("", "http://127.0.0.1/page.html");
        param.setShare_title("share title");
        param.setShare_desc("share text");
        param.setShare_img("http://127.0.0.1/share.png");

        InKeWebActivity.openLink(app, param);
        // R.id.rbtn is the button this test taps as the share button.
        tap(opened(InKeWebActivity.class), R.id.rbtn);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("share title", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the share text, a newline, then the page URL; the share image is not part of
        // it.
        assertEquals("share text\n" + param.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fileInputIsAnsweredWhenThePickerCannotOpen() {
        InKeWebActivity.openLink(app, new WebKitParam("", "http://127.0.0.1/page.html"));
        WebView webView = (WebView) opened(InKeWebActivity.class).findViewById(R.id.webview);
        // no activity here takes the picker, so starting it throws
        shadowOf(app).checkActivities(true);
        final List<Uri[]> answers = new ArrayList<>();

        // the page's file input tapped
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        }, null);

        // The callback must be answered exactly once, here with null, so the page's file input is
        // not left waiting for a result.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
