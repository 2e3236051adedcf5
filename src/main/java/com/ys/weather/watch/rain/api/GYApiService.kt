/*
 * Declares the Retrofit endpoints as suspend functions, to be called from a coroutine. The
 * agreement, feedback, weather, update and translation calls return GYApiResult envelopes, whose
 * apiData throws GYApiException on a non-200 code, while the four GET calls return their bean
 * directly with no code check. Paths are relative, so each resolves against the base address the
 * Retrofit instance was built with.
 */
package com.ys.weather.watch.rain.api

import com.ys.weather.watch.rain.bean.GYAgreementqConfig
import com.ys.weather.watch.rain.bean.GYFeedbackBean
import com.ys.weather.watch.rain.bean.GYUpdateBean
import com.ys.weather.watch.rain.bean.GYUpdateRequest
import com.ys.weather.watch.rain.bean.gyweather.Weather
import com.ys.weather.watch.rain.ui.ring.ColumnListBean
import com.ys.weather.watch.rain.ui.ring.ColumnSutBean
import com.ys.weather.watch.rain.ui.ring.RmSearchBean
import com.ys.weather.watch.rain.ui.translate.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Keeps the generated Java signatures free of wildcard types such as ? extends Object on the
 * generic parameters, so Retrofit sees the exact types written.
 */
@JvmSuppressWildcards
interface GYApiService {

    /**
     * 获取协议
     */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig():
            GYApiResult<List<GYAgreementqConfig>>

    /**
     * 提交意见反馈
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body feedbackBean: GYFeedbackBean?):
            GYApiResult<String>


    /**
     * 获取天气数据
     */

    @POST("ntyyap/agmbrv/weather/getWeather.json")
    @FormUrlEncoded
    suspend fun postWeatherInfo(
        @FieldMap map: Map<String, Any>?,
        @HeaderMap headers: Map<String, Any>?
    ):
            GYApiResult<Weather>

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body updateRequest: GYUpdateRequest):
            GYApiResult<GYUpdateBean>

    /**
     * Multipart upload: access_token goes in the query string, each map entry becomes a named part
     * and image is sent as a prebuilt file part.
     */
    @POST("file/2.0/mt/pictrans/v1")
    @Multipart
    suspend fun getTranslation(
        @Query("access_token") access_token: String,
        @PartMap map :HashMap<String, RequestBody>,
        @Part image:MultipartBody.Part
    ): GYApiResult<TranslationResponse>

    /**
     * 获取专栏数据
     */
    @GET("p/q_colres")
    suspend fun getColumnList(@QueryMap map: Map<String, Any>):
            ColumnListBean

    /**
     * 获取铃声数据
     */
    @GET("p/q_col_sub")
    suspend fun getColumnSub(@QueryMap map: Map<String, Any>):
            ColumnSutBean

    @GET("p/q_skw")
    suspend fun getRmSearchList(@QueryMap map: Map<String, Any>):
            RmSearchBean
    /**
     * 搜索结果
     */
    @GET("p/search")
    suspend fun getSearchLbList(@QueryMap map: Map<String, Any>):
            ColumnListBean
}
