/*
 * Checks request parameter values against the FieldParam annotations on the request's fields. When
 * a rule fails it throws IllegalArgumentException naming the API and the field. If either map is
 * null, nothing is checked.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.request.ApiRequest;

import java.lang.reflect.Field;
import java.util.Map;

public class ParamValidator {

    public static void validateParams(String api, Map<String, Field> fields, Map<String, Object> params) {
        if (fields == null || params == null)
            return;

        for (Map.Entry<String, Field> field : fields.entrySet()) {
            ApiRequest.FieldParam fieldParam = field.getValue().getAnnotation(ApiRequest.FieldParam.class);

            if (fieldParam == null)
                continue;

            // A field with When.BIND or with any tags may be null only while all of its tags are
            // null too. For example, field x null with tag y set throws. ALWAYS simply requires a
            // value, and any other When value is not checked.
            if (fieldParam.when() == When.BIND || fieldParam.tags().length > 0) {
                if (params.get(field.getKey()) == null) {
                    for (String tag : fieldParam.tags()) {
                        if (params.get(tag) != null)
                            throw new IllegalArgumentException("接口" + api + "的参数" + field.getKey() + "与" + tag + "绑定," + field.getKey() + "不能为Null");

                    }
                }
            } else if (fieldParam.when() == When.ALWAYS) {
                if (params.get(field.getKey()) == null)
                    throw new IllegalArgumentException("接口" + api + "的参数" + field.getKey() + "不能为Null");
            }
        }
    }
}
