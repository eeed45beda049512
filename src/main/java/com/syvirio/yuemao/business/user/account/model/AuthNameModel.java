/*
 * Opens the real-name verification page in the app's web activity. openNameAuth reads the page URL
 * from ServiceInfoManager under SHAN_USER_NAME_AUTH_URL and adds from_source. It titles the page
 * with the mine_name_auth string and forwards the caller's from value before opening it.
 */
package com.syvirio.yuemao.business.user.account.model;

import android.content.Context;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.webkit.InKeWebActivity;
import com.syvirio.yuemao.common.widget.webkit.entity.WebKitParam;
import com.syvirio.yuemao.mechanism.http.RequestParams;
import com.syvirio.yuemao.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.request.ApiRequest;

public class AuthNameModel {

    /**
     * Always the string "1", sent as from_source on every openNameAuth call.
     */
    public final static String fromSource = String.valueOf(1);

    public static void openNameAuth(Context context, String from) {
        RequestParams requestParams = new RequestParams(ServiceInfoManager.getInstance().getUrl("SHAN_USER_NAME_AUTH_URL"));
        requestParams.addParam("from_source", fromSource);
        WebKitParam param = new WebKitParam(context.getString(R.string.mine_name_auth), requestParams);
        param.setFrom(from);
        InKeWebActivity.openLink(context, param);
    }

    @ApiRequest.CacheConfig(prefix = "SHAN_USER_NAME_AUTH_STATUS", reTry = true, requestClass = InKeJsonDefaultURLBuilder.class)
    private static class AuthInfoParam extends ParamEntity {
    }
}
