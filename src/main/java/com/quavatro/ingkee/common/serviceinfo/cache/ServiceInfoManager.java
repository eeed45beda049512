/*
 * Process-wide entry point for looking up service hosts and config values. Lookups go through
 * HostCache first: memory, then the persisted JSON. When both miss, the manager parses the bundled
 * debug or release JSON, which was given earlier through setConfigs, picks one based on
 * ChannelManager.isTestServer, applies it, and retries once. setConfigs must be called before that
 * fallback is needed. The methods lock this instance, and HostCache then locks its own instance.
 */
package com.quavatro.ingkee.common.serviceinfo.cache;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.json.JsonUtils;
import com.quavatro.ingkee.common.channel.ChannelManager;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoModel;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServiceInfoManager {

    private static final String tag = ServiceInfoManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ServiceInfoManager instance = new ServiceInfoManager();

    public static ServiceInfoManager getInstance() {
        return instance;
    }

    private HostCache hostCache = new HostCache();
    private HostEntry entry = new HostEntry();

    protected ServiceInfoManager() {
    }

    public synchronized void setConfigs(String debugConfig, String releaseConfig) {
        hostCache.setDebugConfig(debugConfig);
        hostCache.setReleaseConfig(releaseConfig);
    }

    public synchronized void setEntry(String key, String value) {
        entry.setKey(key);
        entry.setValue(value);
    }

    /**
     * Goes through three stages in turn: the memory map, then the persisted JSON (inside
     * hostCache.getHost), then the bundled config. If the host is still missing after all three,
     * the result is null or empty.
     */
    public synchronized String getUrl(String key) {
        String host = hostCache.getHost(key);
        if (TextUtils.isEmpty(host)) {
            loadServiceInfo();
            host = hostCache.getHost(key);
        }
        return host;
    }

    public synchronized String getValue(String key) {
        String config = hostCache.getConfig(key);
        if (TextUtils.isEmpty(config)) {
            loadServiceInfo();
            config = hostCache.getConfig(key);
        }
        return config;
    }

    /**
     * The model is applied through initConfig, so a bundled model that has server entries is also
     * persisted and survives the next restart. It is applied only while no model is loaded, so a
     * key missing from the loaded model does not bring the bundled hosts back.
     */
    private synchronized ServiceInfoModel loadServiceInfo() {
        ServiceInfoModel model;
        if (ChannelManager.isTestServer) {
            model = JsonUtils.fromJson(hostCache.getDebugConfig(), ServiceInfoModel.class);
        } else {
            model = JsonUtils.fromJson(hostCache.getReleaseConfig(), ServiceInfoModel.class);
        }
        if (hostCache.isEmpty()) {
            hostCache.initConfig(model, false);
        }
        return model;
    }

    /**
     * When the cache has no md5, the bundled config is loaded and its md5 is emitted instead.
     */
    public synchronized Observable<String> observeMd5() {
        return hostCache.observeCache()
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return resolveMd5(s);
                    }

                    public String resolveMd5(String s) {
                        if (TextUtils.isEmpty(s)) {
                            return loadServiceInfo().md5;
                        } else {
                            return s;
                        }
                    }
                });
    }

    /**
     * Nothing happens until the returned Observable is subscribed. At that point the model is
     * applied and persisted on the computation scheduler, and sync is passed along as firstLoad.
     * Each new subscription applies the model again.
     */
    public synchronized Observable<ServiceInfoModel> observeInit(final ServiceInfoModel model, final boolean sync) {
        return Observable.just(model)
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<ServiceInfoModel>() {
                    @Override
                    public void call(ServiceInfoModel serviceInfoModel) {
                        initConfig(serviceInfoModel);
                    }

                    public void initConfig(ServiceInfoModel model) {
                        hostCache.initConfig(model, sync);
                    }
                });
    }

    public synchronized String getCurrentHost() {
        // The test server gets the entry's key, every other server gets its value, both as set
        // through setEntry.
        return ChannelManager.isTestServer ? entry.getKey() : entry.getValue();
    }

}
