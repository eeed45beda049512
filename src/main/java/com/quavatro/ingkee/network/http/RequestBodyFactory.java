/*
 * Converts a request's parameter map into an OkHttp RequestBody. The encodings are JSON, raw
 * bytes, multipart form, a single file, or one value as JSON. Each method is independent and takes
 * its media type from HttpCalls.
 */
package com.quavatro.ingkee.network.http;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RequestBodyFactory {

    public static RequestBody createJsonBody(Map<String, Object> params) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        // An empty map sends an empty string rather than {}. This variant uses HttpCalls.textType,
        // while createJsonStringBody sends the same JSON as jsonType.
        String json = params.size() > 0 ? gson.toJson(params) : "";

        return RequestBody.create(HttpCalls.textType, json);
    }


    public static RequestBody createByteBody(Map<String, Object> params) {
        byte[] bytes = new byte[0];

        Iterator<String> iterator = params.keySet().iterator();
        // More than one entry is rejected and an empty map sends zero bytes. The single value must
        // be a byte[], or the cast throws ClassCastException.
        if (params.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
        }
        while (iterator.hasNext()) {
            bytes = (byte[]) params.get(iterator.next());
        }
        return RequestBody.create(HttpCalls.textType, bytes);
    }

    public static RequestBody createMultipartBody(Map<String, Object> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (params != null && params.size() != 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object obj = entry.getValue();
                // File values become file parts named after File.getName with no content type; any
                // other value is sent as its toString text.
                if (obj instanceof File) {
                    builder.addFormDataPart(key, ((File) obj).getName(), RequestBody.create(null,
                            (File) entry.getValue()));
                } else {
                    builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                }
            }
        }

        return builder.build();
    }

    public static RequestBody createFileBody(Map<String, Object> params) {
        if (params != null) {
            // Only the first File value in the map's iteration order is sent; a null map or a map
            // with no File throws.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object obj = entry.getValue();
                if (obj instanceof File) {
                    return RequestBody.create(null, (File) entry
                            .getValue());
                }
            }
        }
        throw new IllegalArgumentException("必须有File参数");
    }

    public static RequestBody createJsonStringBody(Map<String, Object> params) {
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        String json = params.size() > 0 ? gson.toJson(params) : "";

        return RequestBody.create(HttpCalls.jsonType, json);
    }

    public static RequestBody createJsonArrayBody(Map<String, Object> params) {
        String json = "";

        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();

        if (params.size() == 1) {

            // The lone value itself is serialized, so a List value becomes a JSON array and its
            // key is dropped.
            for (Object entry : params.values())
                json = gson.toJson(entry);

        } else {
            throw new IllegalStateException("JsonArrayRequest 只能有且必须有一个参数");
        }

        return RequestBody.create(HttpCalls.jsonType, json);
    }
}
