/*
 * On success, deserializes the whole raw body into an instance of the given class through
 * JsonUtils. getData stays null until then, and also when onParsed is skipped.
 */
package com.quavatro.ingkee.network.http.response;

import com.quavatro.ingkee.base.utils.json.JsonUtils;

import org.json.JSONObject;

public class HttpResponse<E> extends InkeBaseResponse {
    private static final String TAG = HttpResponse.class.getSimpleName();
    protected E data;
    private Class<E> dataClass;

    public HttpResponse(Class<E> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public void onParsed(String result, JSONObject data) {
        this.data = JsonUtils.fromJson(result, this.dataClass);
    }

    public E getData() {
        return this.data;
    }
}
