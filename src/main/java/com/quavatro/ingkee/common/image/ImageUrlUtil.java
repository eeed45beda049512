/*
 * Builds image URLs. Relative paths get the image host from ServiceInfoManager, and the scaled
 * variants pass the full URL through the scaling service with size query parameters.
 */
package com.quavatro.ingkee.common.image;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUrlUtil {
    private static boolean enabled = false;

    public final static String TAG = ImageUrlUtil.class.getSimpleName();

    public ImageUrlUtil() {}

    /**
     * Null or empty input gives an empty string, and http or https URLs pass through unchanged;
     * anything else is appended to the SHAN_IMAGE_URL base.
     */
    public static String fullUrl(final String shortUrl) {
        String result = "";
        if (TextUtils.isEmpty(shortUrl)) {
            result = "";
        } else if ((shortUrl.startsWith("http://")) || (shortUrl.startsWith("https://"))) {
            result = shortUrl;
        } else {
            result = ServiceInfoManager.getInstance().getUrl("SHAN_IMAGE_URL") + shortUrl;
        }

        return result;
    }

    public static String getScaledUrl(String url, int width, int height) {
        return buildScaledUrl(url, width, height, 80, 0);
    }

    /**
     * The full URL is UTF-8 encoded as a query value. For url a.jpg, width 200, height 100, scale
     * 80 and o 0, the result is the SHAN_SERVICE_IMAGE_SCALE base, then the encoded full URL, then
     * &w=200&h=100&s=80&c=0&o=0. If encoding throws, the unencoded full URL is returned.
     */
    private static String buildScaledUrl(String url, int width, int height, int scale, int o) {
        url = fullUrl(url);

        try {
            url = URLEncoder.encode(url, "UTF-8");
            StringBuilder sb =
                new StringBuilder().append(ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_IMAGE_SCALE")).append(url).append("&w=").append(width).append("&h=").append(height)
                    .append("&s=").append(scale).append("&c=0&o=").append(o).append("");
            url = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Uses half the screen width for both sides, so a 1080-pixel-wide screen asks for 540 by 540,
     * with o=1.
     */
    public static String getScreenScaledUrl(String oldUrl) {
        return buildScaledUrl(oldUrl, ResourceUtils.getDisplayMetrics().widthPixels / 2, ResourceUtils.getDisplayMetrics().widthPixels / 2, 80, 1);
    }
}
