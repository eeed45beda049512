/*
 * Static helpers for OkHttp requests and downloads. They append query parameters to a URL, turn
 * HttpHeaders into a Request.Builder, choose a form or multipart body from HttpParams, and delete
 * or reset a download's file and counters. Each method stands alone and keeps no state.
 */
package com.quavatro.ingkee.network.http;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.download.DownloadInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Http相关工具类
 */
public class HttpUtils {
    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * 根据Map的key和value构造出请求的URL地址
     *
     * @param url    url 地址
     * @param params 参数列表
     * @return 带参都URL地址
     */
    public static String buildUrlWithParams(String url, Map<String, List<String>> params) {

        // 使用URL编码器
        try {
            StringBuilder builder = new StringBuilder();

            // 增加请求参数前缀字符
            builder.append(url);
            // indexOf returning 0 counts as absent, so '?' is added unless '&' or '?' appears
            // after the first character. Example: "/a" with k = ["x y"] becomes "/a?k=x+y&", and
            // then the trailing '&' is removed.
            if (url.indexOf('&') <= 0 && url.indexOf('?') <= 0) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            // 循环构造请求URL参数
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                String key = entry.getKey();
                List<String> valuelist = entry.getValue();
                // Each value in a list becomes its own key=value pair, so a key with two values
                // appears twice. Only values are URL-encoded; keys are appended as they are.
                for (String value : valuelist) {
                    String encodedValue = URLEncoder.encode(value, "UTF-8");
                    builder.append(key).append("=").append(encodedValue).append("&");
                }
            }
            // 去除最右端的 & 符号
            builder.deleteCharAt(builder.length() - 1);

            // With an empty params map, the removed last character is the separator added above,
            // so the input url comes back unchanged.
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "createUrlFromParams: ", e);
        }
        // Reached only if UTF-8 is reported as unsupported; the caller then gets the original url
        // without any parameters.
        return url;
    }

    /**
     * 构造请求的Header
     *
     * @param headers 头部参数
     * @return 构造结果头部Request.Builder
     */
    public static Request.Builder buildHeaders(HttpHeaders headers) {
        Request.Builder requestBuilder = new Request.Builder();

        final Headers headerBuilder;

        if (!headers.headersMap.isEmpty()) {
            Headers.Builder builder = new Headers.Builder();
            // If add rejects an entry, the loop stops there, but the headers added before it are
            // still built and applied.
            try {
                for (Map.Entry<String, String> headerEntry : headers.headersMap.entrySet()) {
                    builder.add(headerEntry.getKey(), headerEntry.getValue());
                }
            } catch (Exception e) {
                Log.e(TAG, "appendHeaders: ", e);
            }
            headerBuilder = builder.build();

            requestBuilder.headers(headerBuilder);
        }

        return requestBuilder;
    }

    /**
     * 根据请求参数构造请求体
     * <p>无文件参数时使用{@link FormBody},否则使用{@link MultipartBody}</p>
     *
     * @param params      请求参数
     * @param hasFileType 该请求的参数是否含有文件
     * @return 构造完成的请求体
     */
    public static RequestBody buildRequestBody(HttpParams params, boolean hasFileType) {
        RequestBody requestBody;

        // A multipart body is used when any file parameter exists or the caller forces it with
        // hasFileType; otherwise every urlParamsMap value becomes a plain form field.
        if (!params.fileParamsMap.isEmpty() || hasFileType) {

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // key-value类型参数列表
            if (!params.urlParamsMap.isEmpty()) {
                for (Map.Entry<String, List<String>> param : params.urlParamsMap.entrySet()) {
                    List<String> values = param.getValue();
                    for (String param_value : values) {
                        multipartBodyBuilder.addFormDataPart(param.getKey(), param_value);
                    }
                }
            }

            // 文件参数
            if (!params.fileParamsMap.isEmpty()) {
                for (Map.Entry<String, List<HttpParams.FileWrapper>> fileEntries : params.fileParamsMap.entrySet()) {
                    List<HttpParams.FileWrapper> fileWrappers = fileEntries.getValue();
                    for (HttpParams.FileWrapper fileWrapper : fileWrappers) {

                        // Each file part carries its wrapper's content type and fileName under the
                        // map key, so several files can share one field name.
                        RequestBody fileBody = RequestBody.create(fileWrapper.contentType, fileWrapper
                                .file);
                        multipartBodyBuilder.addFormDataPart(fileEntries.getKey(), fileWrapper.fileName, fileBody);
                    }
                }
            }
            requestBody = multipartBodyBuilder.build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();

            // A key with several values is added once per value, in the map's iteration order.
            for (String key : params.urlParamsMap.keySet()) {
                List<String> values = params.urlParamsMap.get(key);
                for (String value : values) {
                    formBuilder.add(key, value);
                }
            }
            requestBody = formBuilder.build();
        }

        return requestBody;
    }

    /**
     * 删除文件
     *
     * @param filePath 文件URL
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        // Starts as true, so an empty path or a file that does not exist counts as success.
        boolean deleteResult = true;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // The file is first renamed to its path plus the current milliseconds, and the
                // renamed file is deleted. The result reflects only that delete, so it is false if
                // the rename did not take place.
                File tmp = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(tmp);
                deleteResult = tmp.delete();
            }
        }
        return deleteResult;
    }

    /**
     * 将DownloadInfo的属性设置为原始状态
     *
     * @param item 需要重置的对象
     */
    public static void resetDownload(DownloadInfo item) {
        if (item != null) {
            // Deletes the file at getTargetPath before zeroing downloaded length, progress, total
            // length and speed; a null item is ignored.
            deleteFile(item.getTargetPath());
            item.setDownloadLength(0);
            item.setProgress(0f);
            item.setTotalLength(0);
            item.setNetworkSpeed(0);
        }

    }
}
