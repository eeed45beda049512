/*
 * Fetches the service info from the bootstrap service-info URL: once with the md5 of the copy the
 * app holds, and once plainly as the fallback.
 */
package com.syvirio.yuemao.mechanism.serviceinfo;

import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.common.serviceinfo.model.ServiceInfoModel;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.syvirio.yuemao.mechanism.http.build.InkeDefaultURLBuilder;

import rx.Observable;

class ConfigInfoNetManager {

    /**
     * Requests go to the URL set on the entity; the prefix is used for a lookup only if that URL
     * is empty. Since no cacheKey is given, the prefix is also the cache key, and md5 is the
     * entity's one field.
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_SERVICE_INFO", requestClass = InkeDefaultURLBuilder.class)
    private static class ServiceInfoParam extends ParamEntity {
        String md5;
    }

    /**
     * The md5 of the held copy is sent as a parameter to the URL that ServiceInfoManager reports
     * as its current host.
     */
    static Observable<HttpResponse<ServiceInfoModel>> fromCache(String md5) {
        ServiceInfoParam param = new ServiceInfoParam();
        param.md5 = md5;
        return requestServiceInfo(param, com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager.getInstance().getCurrentHost());
    }

    static Observable<HttpResponse<ServiceInfoModel>> requestServiceInfo(String url) {
        // Here md5 stays null.
        return requestServiceInfo(new ServiceInfoParam(), url);
    }

    private static Observable<HttpResponse<ServiceInfoModel>> requestServiceInfo(ServiceInfoParam param, String url) {
        // The URL is set on the entity before it goes to the executor; InkeDefaultURLBuilder reads
        // it as requestUrl in preference to the prefix lookup.
        param.requestUrl(url);
        return HttpExecutor.getInstance(ResourceUtils.getAppContext())
                .get(param, new HttpResponse<ServiceInfoModel>(ServiceInfoModel.class), null, (byte) 0);
    }
}
