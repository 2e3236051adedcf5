/*
 * Performs the app's weather and feedback server calls, building a GYRetrofitClient on NEW_URL for
 * each call and mapping the response envelope to GYResultData. feedback and getWeatherInfo wrap
 * the raw requests in safeApiCall. getWeather and requestFeedback are public too, so calling them
 * directly skips that wrapper.
 */
package app.weather.repository.datasource

import android.util.Log
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.NEW_URL
import com.ys.weather.watch.rain.bean.GYFeedbackBean
import com.ys.weather.watch.rain.bean.base.GYResultData
import com.ys.weather.watch.rain.bean.gyweather.Weather
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.util.safeApiCall
import java.io.IOException

class RemoteDataSource {

    suspend fun feedback(bean: GYFeedbackBean?): GYResultData<String> {
        return safeApiCall { requestFeedback(bean) }
    }

    /**
     * 获取天气数据的接口请求
     */
    suspend fun getWeatherInfo(headers: Map<String, Any>?, map: Map<String, Any>?): GYResultData<Weather> {
        return safeApiCall {
            getWeather(headers, map)
        }
    }

    suspend fun getWeather(headers: Map<String, Any>?, map: Map<String, Any>?): GYResultData<Weather> {
        val result =
            GYRetrofitClient(NEW_URL).service.postWeatherInfo(map,headers)
        Log.e("天气数据", "获取数据" + result.code)
        // Success is decided by the code field in the response body, not the HTTP status; any
        // other value becomes an Error carrying the server message.
        return if (result.code == 200) {
            // result.data may still be null here, since Success allows a null payload.
            GYResultData.Success(result.data)
        } else {
            // Unlike requestFeedback, a failed weather call also shows the server message to the
            // user as a long toast.
            GYToastUtils.showLong(result.message)
            GYResultData.Error(IOException("Failed to get weather" + result.message))
        }
    }

    suspend fun requestFeedback(bean: GYFeedbackBean?): GYResultData<String> {
        // Sends bean as the request, null included, and reads the same code, data and message
        // envelope as getWeather.
        val result = GYRetrofitClient(NEW_URL).service.getFeedResult(bean)
        return if (result.code == 200) {
            GYResultData.Success(result.data)
        } else {
            GYResultData.Error(IOException("Failed to get feedback" + result.message))
        }
    }


}
