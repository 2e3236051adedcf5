/*
 * Copies a request into a builder, sets one header for each map entry, and keeps the original
 * method and body.
 */
package com.ys.weather.watch.rain.api;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class GYRequestHeaderHelper {

    @RequiresApi(api = 19)
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {
        if (request == null) {
            // The caller gets null back here, not a builder.
            return null;
        }
        Request.Builder builder = request.newBuilder();

        if (headMap != null && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                // A null map value makes requireNonNull throw a NullPointerException, and header()
                // replaces any existing header with the same name.
                String value = Objects.requireNonNull(headMap.get(key)).toString();
                builder.header(key, value);
            }
        }
        // 保留原请求方法和请求体
        builder.method(request.method(), request.body());
        return builder;
    }
}
