/*
 * Form and file parameters of a low-level request: each key keeps its values in insertion order.
 */
package com.quavatro.ingkee.network.http;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class HttpParams implements Serializable {
    /**
     * Maps each key to its values in order, so one key can carry several values.
     */
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public LinkedHashMap<String, List<FileWrapper>> fileParamsMap = new LinkedHashMap<>();

    /**
     * Merges by appending, not replacing. With a=[1] here and a=[2], b=[3] in params, the result
     * is a=[1, 2], b=[3]. A null params does nothing.
     */
    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            if (!urlParamsMap.containsKey(entry.getKey())) {
                urlParamsMap.put(entry.getKey(), new ArrayList<String>());
            }
            urlParamsMap.get(entry.getKey()).addAll(entry.getValue());
        }
        for (Map.Entry<String, List<FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            if (!fileParamsMap.containsKey(entry.getKey())) {
                fileParamsMap.put(entry.getKey(), new ArrayList<FileWrapper>());
            }
            // addAll copies references, so the same FileWrapper objects end up in both instances.
            fileParamsMap.get(entry.getKey()).addAll(entry.getValue());
        }
    }

    public static class FileWrapper implements Serializable {
        public File file;
        public String fileName;
        /**
         * Transient, so it is left out when serialized and reads back as null after
         * deserialization.
         */
        public transient MediaType contentType;
    }
}
