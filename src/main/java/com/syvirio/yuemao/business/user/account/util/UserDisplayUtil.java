/*
 * Static helpers for user display and uploads: a gender badge with age, a status line of city plus
 * last-active time, and a JPEG downscaler for image files. buildStatusText falls back to
 * formatLastActive when the user is not online, so both can show the same online string.
 */
package com.syvirio.yuemao.business.user.account.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.syvirio.yuemao.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserDisplayUtil {

    /**
     * 性别和年龄显示
     *
     * @param context
     * @param txtGenderAge
     * @param gender
     * @param age
     */
    public static final void bindGenderBadge(Context context, TextView txtGenderAge, int gender, int age) {
        // Only gender 1 gets the male badge; 0 or any other code gets the female one.
        if (gender == 1) {
            txtGenderAge.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.global_male));
        } else {
            txtGenderAge.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.global_female));
        }

        // Concatenating with "" gives decimal text, e.g. 25 becomes "25", so setText receives a
        // String instead of treating the int as a resource id.
        txtGenderAge.setText(age + "");
    }

    /**
     * 构建状态信息
     *
     * @param context    Context
     * @param city       城市名称
     * @param on_line    在线状态
     * @param last_ative 最后活跃状态时间
     * @return 状态信息
     */
    public static String buildStatusText(Context context, String city, int on_line, String last_ative) {
        //1.1 城市
        String city_status = com.quavatro.ingkee.base.utils.text.StringUtil.isEmpty(city) ? "" : city + "，";
        //1.2 在线状态
        String last_ative_str = on_line == 1 ? context.getResources().getString(R.string.user_active_online) : formatLastActive(context, last_ative);
        //1.3 状态信息
        return city_status + last_ative_str;
    }


    /**
     * 格式化活跃时间 3分钟以内 则显示在线 3-60分钟 x分钟前活跃 1-24小时 x小时前活跃 24小时以上 x天前活跃
     *
     * @param context
     * @param last_active_str 秒
     */
    public static String formatLastActive(Context context, String last_active_str) {
        String active_str = "";
        // A null context or empty timestamp yields ""; a non-numeric timestamp still throws
        // NumberFormatException from parseLong below.
        if (context == null || com.quavatro.ingkee.base.utils.text.StringUtil.isEmpty(last_active_str)) {
            return active_str;
        }

        //当前时间秒-活跃时间秒
        long diff_seconds = System.currentTimeMillis() / 1000 - Long.parseLong(last_active_str);

        // Each unit truncates by integer division: 7,200 s gives 120 min and 2 h; 200,000 s gives
        // 55 h and 2 days.
        long diff_mins = diff_seconds / 60; //分钟
        long diff_hours = diff_mins / 60;   //小时
        long diff_days = diff_hours / 24;   //天
        // Minute rules apply under 60 minutes, hours below 24 hours, then whole days.
        if (diff_mins < 60) {
            //小于60分钟
            if (diff_mins < 1) {
                // A gap under a minute, including a negative one from a future timestamp, is
                // raised to 1 and shows as online.
                diff_mins = 1;
            }
            // Up to 3 minutes counts as online; 4 to 59 minutes shows the count, e.g. 600 s gives
            // "10".
            if (diff_mins <= 3) {
                active_str = context.getResources().getString(R.string.user_active_online);
            } else {
                active_str = String.format(context.getResources().getString(R.string.user_active_time_minute),
                        diff_mins + "");
            }
        } else {
            //大于分钟
            if (diff_hours < 24) {
                //小于24小时
                active_str = String.format(context.getResources().getString(R.string.user_active_time_hour),
                        diff_hours + "");
            } else {
                //大于24小时
                active_str = String.format(context.getResources().getString(R.string.user_active_time_day),
                        diff_days + "");
            }
        }
        return active_str;
    }


    /**
     * 压缩图片
     *
     * @param sourcePath
     * @param savePath
     * @return
     */
    public static boolean compressBitmapToFile(String sourcePath, String savePath) {
        boolean ret_val = false;
        // Stays 1, meaning no downscaling, unless the image is landscape and wider than 1200 px or
        // portrait and taller than 1600 px; square images always keep 1.
        float ratio = 1.0f;
        // 首先结算一次解码结果的bitmap的大小
        Bitmap bm;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass reads only the bounds into outWidth and outHeight, without decoding pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, opts);
        opts.inJustDecodeBounds = false;

        float h = opts.outHeight;
        float w = opts.outWidth;
        //图片宽度大于高度，且宽度大于 1200px
        if (w > h && w > 1200) {
            ratio = w / 1200;
        } else if (w < h && h > 1600) {
            ratio = h / 1600;
        }
        if (ratio <= 0) {
            ratio = 1;
        }
        // The cast truncates, e.g. 3000×2000 gives ratio 2.5 and sample size 2; the scaling below
        // reaches the exact size.
        opts.inSampleSize = (int) ratio;
        // 重新读取图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bm = BitmapFactory.decodeFile(sourcePath, opts);
        if (bm == null) {
            // A missing or undecodable source returns false before any output file is opened.
            return false;
        }

        // 得到最终的压缩比例之后，对图片重新计算宽高
        int compress_w = (int) (w / ratio);
        // Ratio 2.5 scales 3000×2000 to 1200×800; 1080×2400 gives ratio 1.5 and 720×1600, keeping
        // the aspect ratio.
        int compress_h = (int) (h / ratio);
        bm = Bitmap.createScaledBitmap(bm, compress_w, compress_h, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(savePath);
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            if (out != null) {
                out.flush();
                out.close();
            }
            // Reached only after writing, flushing and closing succeed; any throwable leaves the
            // result false.
            ret_val = true;
        } catch (FileNotFoundException e) {
            ret_val = false;
            e.printStackTrace();
        } catch (IOException e) {
            ret_val = false;
            e.printStackTrace();
        } catch (Exception e) {
            ret_val = false;
            e.printStackTrace();
        } catch (Throwable e) {
            ret_val = false;
            e.printStackTrace();
        }
        return ret_val;
    }
}
