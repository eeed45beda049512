/*
 * Converts between JSON text and objects with one shared Gson instance; a parse failure is logged
 * together with the input text and turned into null.
 */
package com.quavatro.ingkee.base.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quavatro.ingkee.base.utils.log.Logger;

/**
 * json与对象互转; 空的或者不合法的json返回null.
 */
public final class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.error(e, "json解析失败: " + json);
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
