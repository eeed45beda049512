/*
 * Builds and sends the two hall requests through the shared HttpExecutor: the banner list for a
 * tab and the user list for a city. Each request is described by a private ParamEntity subclass
 * whose one field carries the request value and whose CacheConfig annotation names a prefix and a
 * URL builder class. Both methods hand the caller's callback to the executor and also return its
 * Observable, so results can arrive by either path.
 */
package com.syvirio.yuemao.business.main.model;

import com.syvirio.yuemao.InKeApplication;
import com.syvirio.yuemao.business.main.entity.HomeResultModel;
import com.syvirio.yuemao.business.main.entity.TabsTickerListModel;
import com.syvirio.yuemao.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.request.ApiRequest;
import com.quavatro.ingkee.network.http.HttpCallback;
import com.quavatro.ingkee.network.http.HttpExecutor;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;

/**
 * 请求关于大厅的数据
 */
public class HomeCtrl {

    /**
     * 获取横幅
     */
    @ApiRequest.CacheConfig(prefix = "SHAN_SERVICE_BANNER", requestClass = InkeDefaultURLBuilder.class)
    private static class ReqTabsTickerParam extends ParamEntity {
        int tab_id;
    }

    public static Observable<HttpResponse<TabsTickerListModel>> getTabsTicker(
            int tab_id,
            HttpCallback<HttpResponse<TabsTickerListModel>> httpCallback) {

        ReqTabsTickerParam param = new ReqTabsTickerParam();
        param.tab_id = tab_id;

        // The executor is looked up from the application context on every call, and the
        // HttpResponse is given TabsTickerListModel.class as its model type; the callback may be
        // null, as TickerRepositoryImpl passes it.
        return HttpExecutor
                .getInstance(InKeApplication.getInstance().getApplicationContext()).request(
                        param, new HttpResponse(TabsTickerListModel.class),
                        httpCallback, (byte) 0);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_HOME_INDEX_LIST", requestClass = InkeDefaultURLBuilder.class)
    private static class ReqHomeListParam extends ParamEntity {
        int city_id;
    }

    /**
     * 获取首页列表
     */
    public static Observable<HttpResponse<HomeResultModel>> getHomeList(
            int city_id,
            HttpCallback<HttpResponse<HomeResultModel>> httpCallback) {

        ReqHomeListParam param = new ReqHomeListParam();
        param.city_id = city_id;

        // Same path as getTabsTicker but typed with HomeResultModel.class; HomeListPresenter both
        // passes a callback here and subscribes to the result.
        return HttpExecutor
                .getInstance(InKeApplication.getInstance().getApplicationContext())
                .request(param, new HttpResponse(HomeResultModel.class),
                        httpCallback, (byte) 0);
    }

}
