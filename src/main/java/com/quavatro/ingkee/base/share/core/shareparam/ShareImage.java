/*
 * Holds a share picture in one of four forms, set by whichever constructor ran; callers test the
 * is-methods to learn which getter carries the value.
 */
package com.quavatro.ingkee.base.share.core.shareparam;

import android.graphics.Bitmap;

/**
 * 分享的图片: 网络图片, 本地文件, 资源图片或者Bitmap之一.
 */
public class ShareImage {

    private String imageUrl;

    private String localPath;

    private int resId;

    private Bitmap bitmap;

    /**
     * @param urlOrPath http(s)开头的是网络图片, 否则是本地文件路径
     */
    public ShareImage(String urlOrPath) {
        if (urlOrPath.startsWith("http://") || urlOrPath.startsWith("https://")) {
            imageUrl = urlOrPath;
        } else {
            localPath = urlOrPath;
        }
    }

    public ShareImage(int resId) {
        this.resId = resId;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isUrlImage() {
        return imageUrl != null;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLocalImage() {
        return localPath != null;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isResImage() {
        // resId stays 0 unless the int constructor set it, so 0 reads as no resource.
        return resId != 0;
    }

    public int getResId() {
        return resId;
    }

    public boolean isBitmapImage() {
        return bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
