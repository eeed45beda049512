/*
 * Keeps the service info in memory: host URLs, switches and config values, each in its own map
 * keyed by name, plus the md5 of the model applied last. A model comes in through initConfig,
 * which applies it to the maps and then stores it as JSON in a ConfigStore entry. On a miss,
 * getHost and getConfig reload that stored JSON before giving up, so values survive a restart. The
 * debug and release JSON strings are only held here for ServiceInfoManager to read. All methods
 * that read or write the maps are synchronized on this instance.
 */
package com.quavatro.ingkee.common.serviceinfo.cache;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.base.utils.config.ConfigStore;
import com.quavatro.ingkee.base.utils.log.Logger;
import com.quavatro.ingkee.common.serviceinfo.model.ServerModel;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoConfigModel;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoModel;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoSwitchModel;
import com.quavatro.ingkee.network.http.MainScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;

class HostCache {
    /**
     * Persisted copy of the last saved model as JSON; an empty string means nothing has been saved
     * yet.
     */
    private static final ConfigStore.Value hostCacheStore = ConfigStore.create("ServiceInfo.HOST_CACHE_KEY", "");

    /**
     * Empty until a model has been applied. A model carrying the same md5 as this one is skipped
     * by applyModel. It is volatile so that observeCache can read it from its scheduler thread.
     */
    private volatile String md5 = "";
    private String debugConfig;
    private String releaseConfig;
    private ConcurrentHashMap<String, String> hosts = new ConcurrentHashMap<String, String>();
    private ConcurrentHashMap<String, ServiceInfoSwitchModel> switches = new ConcurrentHashMap<String, ServiceInfoSwitchModel>();
    private ConcurrentHashMap<String, String> configs = new ConcurrentHashMap<String, String>();

    protected HostCache() {
    }

    String getDebugConfig() {
        return debugConfig;
    }

    void setDebugConfig(String debugConfig) {
        this.debugConfig = debugConfig;
    }

    String getReleaseConfig() {
        return releaseConfig;
    }

    void setReleaseConfig(String releaseConfig) {
        this.releaseConfig = releaseConfig;
    }

    /**
     * A missing or empty entry triggers one reload from the persisted JSON before the lookup is
     * tried again. The result is trimmed, and stays null if the key is still absent.
     */
    synchronized String getHost(String key) {
        String host = hosts.get(key);
        if (TextUtils.isEmpty(host)) {
            loadCache();
            host = hosts.get(key);
        }
        if (host != null) {
            host = host.trim();
        }
        return host;
    }

    /**
     * Same lookup and reload as getHost, but in the configs map.
     */
    synchronized String getConfig(String key) {
        String config = configs.get(key);
        if (TextUtils.isEmpty(config)) {
            loadCache();
            config = configs.get(key);
        }
        if (config != null) {
            config = config.trim();
        }
        return config;
    }

    synchronized boolean isEmpty() {
        return TextUtils.isEmpty(md5);
    }

    @WorkerThread
    private synchronized void loadCache() {
        String cache = readCachedJson();
        if (!TextUtils.isEmpty(cache)) {
            // Passing in a model whose md5 is already applied changes nothing, so reloading the
            // same stored JSON again costs only the parse.
            applyModel(JsonUtils.fromJson(cache, ServiceInfoModel.class), false);
        }
    }

    /**
     * concat subscribes to the second source only when the first doesn't pass the filter. If the
     * in-memory md5 is already set it is emitted right away. If not, the persisted JSON is loaded
     * and its md5 is emitted. When both are empty, first finds no match and raises an error, and
     * onErrorReturn turns that error into an empty string. As a result, subscribers always get
     * exactly one value.
     */
    synchronized Observable<String> observeCache() {
        return Observable.concat(
                Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return md5;
                    }
                }),
                Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        loadCache();
                        return md5;
                    }
                })
        ).subscribeOn(MainScheduler.getScheduler())
                .first(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return isNotEmpty(s);
                    }

                    public Boolean isNotEmpty(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return emptyOnError(throwable);
                    }

                    public String emptyOnError(Throwable throwable) {
                        return "";
                    }
                });
    }

    /**
     * Entries are only added or overwritten, never removed, so keys missing from a newer model
     * keep their old values. Null list items, and server and config items missing their key, url
     * or value, are skipped. firstLoad plays no part in the logic here.
     */
    private synchronized void applyModel(ServiceInfoModel model, boolean firstLoad) {
        //md5未变化时跳过更新
        if (model != null && !md5.equals(model.md5)) {
            md5 = model.md5;
            ServerModel server;
            ServiceInfoSwitchModel switchModel;

            if (model.server != null) {
                for (int i = 0, l = model.server.size(); i < l; i++) {
                    server = model.server.get(i);
                    if (server != null && server.key != null && server.url != null) {
                        hosts.put(server.key, server.url);
                    }
                }
            }

            if (model.switchs != null) {
                for (int i = 0, l = model.switchs.size(); i < l; i++) {
                    switchModel = model.switchs.get(i);
                    if (switchModel != null) {
                        switches.put(switchModel.name, switchModel);
                    }
                }
            }

            if (model.configs != null) {
                for (int i = 0, l = model.configs.size(); i < l; i++) {
                    ServiceInfoConfigModel config = model.configs.get(i);
                    if (config != null && config.key != null && config.value != null) {
                        configs.put(config.key, config.value);
                    }
                }
            }
        }
    }

    @WorkerThread
    private synchronized void saveToCache(ServiceInfoModel model) {
        // A model with no server entries is not persisted, so the stored copy of an earlier model
        // stays in place.
        if (model != null && model.server != null && model.server.size() != 0) {
            String json = JsonUtils.toJson(model);
            hostCacheStore.set(json);
        }
    }

    /**
     * Applies the model before saving it, so the in-memory maps are updated even when the model is
     * not persisted.
     */
    @WorkerThread
    public synchronized void initConfig(ServiceInfoModel model, boolean firstLoad) {
        Logger.info("initConfigWithServiceInfo:model:" + model);
        applyModel(model, firstLoad);
        saveToCache(model);
    }

    private String readCachedJson() {
        return hostCacheStore.get();
    }
}
