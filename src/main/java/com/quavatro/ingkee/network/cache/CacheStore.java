/*
 * Keeps cached API replies in a private SharedPreferences file, each stored with the time it was
 * written in the {"time":..., "resultJsonStr":...} form that CacheParser reads.
 */
package com.quavatro.ingkee.network.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheStore {
    private static SharedPreferences preferences() {
        return ResourceUtils.getAppContext().getSharedPreferences("http_cache", Context.MODE_PRIVATE);
    }

    public static void put(String key, String json) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("time", System.currentTimeMillis());
            entry.put("resultJsonStr", json);
        } catch (JSONException e) {
            return;
        }
        preferences().edit().putString(key, entry.toString()).apply();
    }

    public static String get(String key) {
        return preferences().getString(key, "");
    }
}
