/*
 * Builds a request from a parameter entity: the URL is the entity's requestUrl or else the service
 * info URL of the annotation's key, the entity's fields are the parameters, its header map the
 * headers, and AtomManager's parameters go into every URL. The body is JSON sent as text.
 */
package com.syvirio.yuemao.mechanism.http.build;

import android.text.TextUtils;

import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.syvirio.yuemao.mechanism.http.AtomManager;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * parse fills the builder from the entity and its annotation, and the getters only return what
 * parse stored; before parse the URL is null and the maps are empty. The subclasses change only
 * getReqType.
 */
public class InkeDefaultURLBuilder implements ApiRequest {
    private String url;
    private String cacheKey;
    private long cacheTimeout;
    private boolean reTry;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();

    @Override
    public void parse(CacheConfig cacheConfig, Map<String, Field> fields, IParamEntity paramEntity) {
        // An entity that is not a ParamEntity throws ClassCastException here.
        ParamEntity entity = (ParamEntity) paramEntity;
        // A URL set on the entity wins; otherwise the annotation's prefix is looked up in the
        // service info. If neither gives a URL, the build fails with the prefix in the message.
        url = TextUtils.isEmpty(entity.requestUrl) ? ServiceInfoManager.getInstance().getUrl(cacheConfig.prefix()) : entity.requestUrl;
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("no URL for key " + cacheConfig.prefix());
        }
        // With no cacheKey in the annotation, the prefix serves as the cache key.
        cacheKey = TextUtils.isEmpty(cacheConfig.cacheKey()) ? cacheConfig.prefix() : cacheConfig.cacheKey();
        cacheTimeout = cacheConfig.timeout();
        reTry = cacheConfig.reTry();
        // Each field's value is read from the entity by reflection and stored under its map key,
        // in the order the map iterates. An access failure ends the build as an
        // IllegalArgumentException.
        for (Map.Entry<String, Field> field : fields.entrySet()) {
            try {
                params.put(field.getKey(), field.getValue().get(paramEntity));
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // The headers are copied, so changes made later to the entity's map are not seen.
        if (entity.headerMap != null) {
            headerMap.putAll(entity.headerMap);
        }
    }

    @Override
    public Map<String, Object> getCommonParams() {
        // The map is rebuilt from AtomManager on every call, so the uid and sid it carries are
        // those current at the call, not at parse.
        Map<String, Object> commonParams = new LinkedHashMap<>();
        JSONObject json = AtomManager.getInstance().getAtomParams().getJsonObj();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            commonParams.put(key, json.opt(key));
        }
        return commonParams;
    }

    @Override
    public Map<String, String> getHttpsCommonParams() {
        return new LinkedHashMap<>();
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public long getCacheTimeout() {
        return cacheTimeout;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public boolean isReTry() {
        return reTry;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public LinkedHashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    @Override
    public String urlEncryption(String url) {
        return url;
    }

    @Override
    public byte getReqType() {
        // 0 is the plain body type; the JSON and JSON-array subclasses return 1 and 5.
        return 0;
    }
}
