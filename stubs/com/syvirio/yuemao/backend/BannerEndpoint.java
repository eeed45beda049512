/*
 * Backend stand-in endpoint /api/service/banner/list: the banners of the requested tab, from
 * home.json, each with a placeholder image stored at start and a link to a page of the service
 * table (a path below this server, where the table's pages point).
 */
package com.syvirio.yuemao.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerEndpoint implements BackendServer.Endpoint {
    private final JSONArray banners;

    BannerEndpoint(BackendServer server, JSONArray banners) throws JSONException {
        for (int i = 0; i < banners.length(); i++) {
            JSONObject banner = banners.getJSONObject(i);
            banner.put("image", server.storePlaceholder((String) banner.remove("color"), 320, 120));
            banner.put("link", server.url(banner.getString("link")));
        }
        this.banners = banners;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        int tabId = BackendServer.request(exchange).optInt("tab_id");
        JSONArray data = new JSONArray();
        for (int i = 0; i < banners.length(); i++) {
            if (banners.getJSONObject(i).getInt("tab_id") == tabId) {
                data.put(banners.getJSONObject(i));
            }
        }
        BackendServer.replyJson(exchange, BackendServer.answer(0, "").put("data", data));
    }
}
