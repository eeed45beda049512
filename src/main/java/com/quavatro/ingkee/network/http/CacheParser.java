/*
 * Parses a stored cache entry of the form {"time":..., "resultJsonStr":...} into ResponseData.
 * Empty or malformed input yields empty json stamped with the current time, and it never returns
 * null.
 */
package com.quavatro.ingkee.network.http;

import android.text.TextUtils;

import org.json.JSONObject;

public class CacheParser {
    public static ResponseData parse(String response) {
        long timestamp = System.currentTimeMillis();
        String resultJson = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                timestamp = jsonObject.optLong("time", System.currentTimeMillis());
                resultJson = jsonObject.optString("resultJsonStr", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ResponseData(resultJson, timestamp);
    }
}
