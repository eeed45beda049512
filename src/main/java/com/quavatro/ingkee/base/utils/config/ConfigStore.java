/*
 * Stores string settings in one private SharedPreferences file; create binds a key and default
 * into a Value, and each get or set opens the file through ResourceUtils.
 */
package com.quavatro.ingkee.base.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.ingkee.base.utils.ResourceUtils;

/**
 * 持久化的字符串配置项, 存在SharedPreferences里.
 */
public final class ConfigStore {

    private static final String PREFERENCES_NAME = "config_store";

    private ConfigStore() {
    }

    public static Value create(String key, String defaultValue) {
        return new Value(key, defaultValue);
    }

    private static SharedPreferences preferences() {
        return ResourceUtils.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static final class Value {

        private final String key;

        private final String defaultValue;

        private Value(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String get() {
            // Gives the default until a value is set; setting null removes the key, so the default
            // returns.
            return preferences().getString(key, defaultValue);
        }

        public void set(String value) {
            // apply writes to disk in the background, but get sees the new value at once.
            preferences().edit().putString(key, value).apply();
        }
    }
}
