/*
 * Turns an annotated parameter entity into an ApiRequest: the entity's class carries a CacheConfig
 * whose prefix is the URL key and whose requestClass is the ApiRequest implementation to build.
 * The entity's own fields (not ParamEntity's, not static ones) become the request's parameters.
 */
package com.quavatro.ingkee.network.request;

import com.quavatro.ingkee.network.http.ParamValidator;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {

    public static ApiRequest build(IParamEntity paramEntity) {
        ApiRequest.CacheConfig cacheConfig = paramEntity.getClass().getAnnotation(ApiRequest.CacheConfig.class);
        if (cacheConfig == null) {
            throw new IllegalArgumentException(paramEntity.getClass().getName() + " has no @ApiRequest.CacheConfig");
        }
        Map<String, Field> fields = new LinkedHashMap<>();
        for (Class<?> c = paramEntity.getClass(); c != null && c != ParamEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        ApiRequest apiRequest;
        try {
            apiRequest = cacheConfig.requestClass().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        apiRequest.parse(cacheConfig, fields, paramEntity);
        ParamValidator.validateParams(cacheConfig.prefix(), fields, apiRequest.getParams());
        return apiRequest;
    }
}
