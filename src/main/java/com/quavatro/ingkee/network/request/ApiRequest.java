/*
 * Contract for one HTTP API call: implementations supply the URL, headers, common and per-call
 * parameters, cache key and timeout, a retry flag and a request-type byte. parse, marked for
 * worker threads, takes the class's CacheConfig, a map of names to reflected Fields and an
 * IParamEntity. Both annotations are kept at runtime, so reflection can read per-field parameter
 * rules and per-class cache settings.
 */
package com.quavatro.ingkee.network.request;

import android.support.annotation.WorkerThread;

import com.quavatro.ingkee.network.http.When;
import com.quavatro.ingkee.network.http.param.IParamEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public interface ApiRequest {
    Map<String, Object> getCommonParams();

    Map<String, String> getHttpsCommonParams();

    String getCacheKey();

    long getCacheTimeout();

    Map<String, Object> getParams();

    boolean isReTry();

    String getUrl();

    LinkedHashMap<String, String> getHeaderMap();

    @WorkerThread
    void parse(CacheConfig cacheConfig, Map<String, Field> fields, IParamEntity paramEntity);

    String urlEncryption(String url);

    byte getReqType();

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface FieldParam {
        When when() default When.ALWAYS;

        String[] tags() default {""};
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface CacheConfig {
        String cacheKey() default "";

        String prefix() default "";

        // This element has no default, so every use of CacheConfig must name the ApiRequest class.
        Class<? extends ApiRequest> requestClass();

        long timeout() default 600000;

        boolean reTry() default false;
    }
}
