/*
 * Turns a ShareImage from a url, a local file, a resource or a caller's bitmap into JPEG bytes
 * bounded in size and dimensions, using BitmapUtils to load, scale and encode it. An optional
 * ProgressCallback receives a message id before url and bitmap sources are processed. Every
 * failure path returns an empty array rather than null.
 */
package com.quavatro.ingkee.base.share.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;

import com.quavatro.ingkee.base.share.R;
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;
import com.quavatro.ingkee.base.utils.ResourceUtils;

public class ShareImageCompressor {

    @Nullable
    private final ProgressCallback progressCallback;

    public interface ProgressCallback {
        /**
         * 通知进度变更
         *
         * @param messageId 提示文字的资源id
         */
        void onProgress(int messageId);
    }

    public ShareImageCompressor(@Nullable ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }


    /**
     * Thumbnail preset: at most 30720 bytes, fitted into 150x150 while keeping the aspect ratio.
     */
    public byte[] toBytes(ShareImage shareImage) {
        return compressImage(shareImage, 30 * 1024, 150, 150, false);
    }

    /**
     * @param shareImage ShareImage
     * @param maxSize    最大字节数
     * @param maxWidth   最大宽度
     * @param maxHeight  最大高度
     * @param needCropCircle 为true时直接缩放到maxWidth x maxHeight，不保持宽高比
     */
    public byte[] compressImage(ShareImage shareImage, int maxSize, int maxWidth, int maxHeight, boolean needCropCircle) {
        if (shareImage == null) {
            return new byte[0];
        }

        Bitmap bitmap = null;
        boolean recycle = true;

        // The first matching source kind wins; local files are sampled toward 150x150 whatever
        // maxWidth and maxHeight are.
        if (shareImage.isUrlImage()) {
            if (progressCallback != null) {
                progressCallback.onProgress(R.string.share_sdk_progress_compress_image);
            }
            bitmap = BitmapUtils.downloadBitmap(shareImage.getImageUrl());
        } else if (shareImage.isLocalImage()) {
            bitmap = BitmapUtils.decodeSampled(shareImage.getLocalPath(), 150.0F, 150.0F);
        } else if (shareImage.isResImage()) {
            bitmap = BitmapFactory.decodeResource(ResourceUtils.getResources(), shareImage.getResId());
        } else if (shareImage.isBitmapImage()) {
            if (progressCallback != null) {
                progressCallback.onProgress(R.string.share_sdk_progress_compress_image);
            }
            bitmap = shareImage.getBitmap();
            // The caller owns a supplied bitmap, so it must not be recycled here.
            recycle = false;
        }

        // 空数据。
        if (bitmap == null || bitmap.isRecycled()) {
            return new byte[0];
        }

        Bitmap targetBitmap;

        if (!needCropCircle) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();

            // Keeps the aspect ratio by dividing both sides by one ratio: 1200x800 with 150x150
            // gives ratio 8 and a 150x100 target, while a portrait ratio below 1 enlarges, so
            // 80x100 becomes 120x150.
            double ratio = BitmapUtils.calculateScale(maxWidth, maxHeight, bitmapWidth, bitmapHeight);

            maxWidth = (int) (bitmapWidth / ratio);
            maxHeight = (int) (bitmapHeight / ratio);
        }

        targetBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);

        // Recycles the decoded source only when this method owns it and scaling made a new bitmap;
        // compressToLimit then recycles the target unless it is the caller's own bitmap returned
        // unchanged.
        if (recycle && targetBitmap != bitmap) {
            bitmap.recycle();
        }

        byte[] bitmapBytes = BitmapUtils.compressToLimit(targetBitmap, maxSize, recycle || targetBitmap != bitmap);

        if (bitmapBytes == null) {
            return new byte[0];
        }

        return bitmapBytes;
    }

}
