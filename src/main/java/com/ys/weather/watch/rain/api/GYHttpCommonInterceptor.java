/*
 * OkHttp interceptor that rebuilds each outgoing request with the headers from headMap through
 * GYRequestHeaderHelper and sends it on. It then reads the whole response body into a string and
 * returns a copy of the response carrying a new body made from that string, so later code can
 * still read the body.
 */
package com.ys.weather.watch.rain.api;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GYHttpCommonInterceptor implements Interceptor{
    public static String TAG = "okhttp";
    /**
     * The constructor keeps this map by reference, and it is read again on every request, so later
     * changes to it apply to later calls.
     */
    public Map<String, Object> headMap = null;

    /**
     * 公共拦截器
     **/
    public GYHttpCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @RequiresApi(api = 19)
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(
                GYRequestHeaderHelper.getCommonHeaders(chain.request(), headMap).build()
        );

        // 响应体只能读取一次，读取后重新包装
        String json = "";
        if(response != null){
            ResponseBody responseBody = response.body();
            if(responseBody != null){
                json = responseBody.string();
            }
        }

        Response.Builder builder = response.newBuilder();
        // No media type is passed for the new body, and an absent body becomes an empty string.
        builder.body(ResponseBody.create(null, json));
        return builder.build();
    }
}
