/*
 * Sorts the links a web page follows. A web link loads in place and the title bar drops the
 * buttons the previous page set (a title URL), unless it asks for a page of its own with the query
 * parameter new_page=1 (a web page URL). A link of any other scheme (weixin://, market://, ...)
 * belongs to another app and goes to the system (a router URL).
 */
package com.syvirio.yuemao.common.util;

import android.content.Context;
import android.net.Uri;

import com.syvirio.yuemao.common.widget.webkit.InKeWebActivity;
import com.syvirio.yuemao.common.widget.webkit.entity.WebKitParam;

public class UrlUtils {

    public static final String NEW_PAGE_PARAM = "new_page";

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean isTitleUrl(String url) {
        return isWebUrl(url) && !isWebPageUrl(url);
    }

    public static boolean isRouterUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !isWebUrl(url) && !scheme.matches("(?i)file|about|data|javascript");
    }

    public static boolean isWebPageUrl(String url) {
        Uri uri = Uri.parse(url);
        return isWebUrl(url) && uri.isHierarchical() && "1".equals(uri.getQueryParameter(NEW_PAGE_PARAM));
    }

    /** Opens the link in a new browser page that keeps the source label of the page it came from. */
    public static void openWebPage(Context context, String url, String from) {
        InKeWebActivity.openLink(context, new WebKitParam("", url, from));
    }
}
