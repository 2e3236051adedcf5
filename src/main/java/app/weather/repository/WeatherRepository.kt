/*
 * Fetches weather by forwarding optional header and body maps to the remote data source and
 * returning its GYResultData unchanged, while typed as a ForecastRepository.
 */
package app.weather.repository

import app.ui.route.model.graph.repository.forecast.ForecastRepository
import app.weather.repository.datasource.RemoteDataSource
import com.ys.weather.watch.rain.bean.base.GYResultData
import com.ys.weather.watch.rain.bean.gyweather.Weather

class WeatherRepository(private val weatherRemoteDataSource: RemoteDataSource) : ForecastRepository {
    suspend fun getWeatherInfo(
        header: Map<String, Any>?,
        body: Map<String, Any>?
    ): GYResultData<Weather> {
        // Null maps are passed through as given.
        val result = weatherRemoteDataSource.getWeatherInfo(header, body)
        // Successful results need no extra handling here
        if (result is GYResultData.Success) {
        }
        return result
    }

}
