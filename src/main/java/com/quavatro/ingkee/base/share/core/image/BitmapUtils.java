/*
 * Bitmap helpers behind ShareImageCompressor: they fetch or decode a bitmap, compute a downscale
 * ratio, and JPEG-encode the result under a byte limit. decodeSampled reads only the image bounds
 * first, then decodes at the sample size that calculateScale yields. calculateScale is also called
 * directly to size the scaled bitmap.
 */
package com.quavatro.ingkee.base.share.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.io.CloseUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

@Deprecated
class BitmapUtils {
    /**
     * Re-encodes at falling JPEG quality until the output fits or quality reaches 0, and returns
     * the last pass even if it is still over maxSize; null input gives null.
     */
    @Deprecated
    static byte[] compressToLimit(Bitmap bitmap, int maxSize, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        int length = output.size();
        while (length > maxSize && quality > 0) {
            // The step size follows the excess: with maxSize 30720, a 400000-byte encode (over ten
            // times) takes quality from 100 to 70, a 200000-byte one (over five times) takes it to
            // 50, and smaller excesses drop it by 10.
            if (length > (maxSize * 10)) {
                quality -= 30;
            } else if (length > (maxSize * 5)) {
                quality -= 20;
            } else {
                quality -= 10;
            }
            quality = Math.max(quality, 0);
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            length = output.size();
        }
        if (recycle) {
            bitmap.recycle();
        }
        byte[] bytes = output.toByteArray();
        CloseUtils.closeQuietly(output);
        return bytes;
    }

    @Deprecated
    static Bitmap downloadBitmap(String url) {
        Bitmap bm = null;
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                inputStream = new URL(url).openStream();
                // Decodes only when available() reports under 51200 bytes; otherwise, and on an
                // empty url or an IOException, returns null.
                if (inputStream.available() < 50 * 1024) {
                    bm = BitmapFactory.decodeStream(inputStream);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeQuietly(inputStream);
            }
        }
        return bm;
    }

    static Bitmap decodeSampled(String path, float outWidth, float outHeight) {
        int scale = calculateSampleSize(path, outWidth, outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算压缩比
     */
    private static int calculateSampleSize(String path, float outWidth, float outHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Truncates the ratio, so 6.67 becomes sample size 6.
        return (int) calculateScale(outWidth, outHeight, options.outWidth, options.outHeight);
    }

    static double calculateScale(float outWidth, float outHeight, float bmpWidth, float bmpHeight) {
        double ret = 0;

        // Landscape or square images compare width with outHeight and height with outWidth, then
        // apply rint to the larger ratio; portrait images compare like sides and keep the
        // fraction. Example: 1200x800 into 150x150 gives 8 and 5.33, so 8; 80x100 gives 0.53 and
        // 0.67, so 0.67.
        if (bmpWidth >= bmpHeight) {
            final float wRatio = bmpWidth / outHeight;
            final float hRatio = bmpHeight / outWidth;
            if (wRatio >= hRatio) {
                ret = Math.rint(wRatio);
            } else {
                ret = Math.rint(hRatio);
            }
        } else {
            final float wRatio = bmpWidth / outWidth;
            final float hRatio = bmpHeight / outHeight;
            if (wRatio >= hRatio) {
                ret = wRatio;
            } else {
                ret = hRatio;
            }
        }
        // Zero or negative ratios, such as when rint rounds 0.4 to 0, become 1.
        if (ret <= 0) {
            ret = 1;
        }
        return ret;
    }
}
