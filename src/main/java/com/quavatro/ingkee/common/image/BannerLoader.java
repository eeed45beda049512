package com.quavatro.ingkee.common.image;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.utils.android.AndroidUnit;
import com.quavatro.ingkee.base.utils.text.StringUtil;

/**
 * BannerLoader.
 * <pre>
 * 对SDK通用组件进行封装，加入自定义的处理。
 * </pre>
 */
public class BannerLoader {

    /**
     * 加载banner图片.
     * @param picUrl pic url
     * @param picView 图片view
     * @param defaultResId 默认图片资源Id
     * @param widthPix 宽度 像素
     * @param heightPix 高度 像素
     */
    public static void loadBannerPic(String picUrl, SimpleDraweeView picView, int defaultResId, int widthPix, int heightPix) {
        if (picView == null) {
            return;
        }
        if (StringUtil.isEmpty(picUrl)) {
            if (defaultResId > 0) {
                picView.setTag(null);
                picView.setImageURI(Uri.parse("res://com.quavatro.ingkee/" + defaultResId));
            }
        } else {
            if ((widthPix <= 0) || (heightPix <= 0)) {
                throw new RuntimeException("loadBannerPic both width and height should not be negative or zero");
            }

            String scaleUrl = ImageUrlUtil.getScaledUrl(picUrl, widthPix, heightPix);
            ImageLoader.loadImage(picView, scaleUrl, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * 加载banner图片.
     * @param picUrl pic url
     * @param picView 图片view
     * @param defaultResId 默认图片资源Id
     * @param widthDp 宽度 dp
     * @param heightDp 高度 dp
     */
    public static void loadBannerPicDp(String picUrl, SimpleDraweeView picView, int defaultResId, int widthDp, int heightDp) {
        loadBannerPic(picUrl, picView, defaultResId, (int) (AndroidUnit.DP.toPx(widthDp) + 0.5f), (int) (AndroidUnit.DP.toPx(heightDp) + 0.5f));
    }

    /**
     * 加载图片.
     * @param picUrl pic url
     * @param picView 图片view
     * @param defaultResId 默认图片资源Id
     */
    public static void loadPicWithResId(String picUrl, SimpleDraweeView picView, int defaultResId) {
        if (StringUtil.isEmpty(picUrl)) {
            if (defaultResId > 0) {
                picView.setTag(null);
                picView.setImageURI(Uri.parse("res://com.quavatro.ingkee/" + defaultResId));
            }
        } else {
            String screenScaleUrl = ImageUrlUtil.getScreenScaledUrl(picUrl);
            ImageLoader.loadImage(picView, screenScaleUrl, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * 加载图片.
     * @param picUrl pic url
     * @param picView 图片view
     */
    public static void loadPic(String picUrl, SimpleDraweeView picView) {
        loadPicWithResId(picUrl, picView, 0);
    }
}
