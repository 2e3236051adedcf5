/*
 * Fetches weather info through the repository on the IO dispatcher and posts the outcome to one
 * LiveData that holds either the returned data or an exception, so observers must check each
 * value's type.
 */
package com.ys.weather.watch.rain.vm

import androidx.lifecycle.MutableLiveData
import app.weather.repository.WeatherRepository
import com.ys.weather.watch.rain.bean.base.GYResultData
import com.ys.weather.watch.rain.vm.base.BaseViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherViewModel(weatherRepository: WeatherRepository) :  BaseViewModel(){
    private val repository: WeatherRepository = weatherRepository

    val resultLiveData : MutableLiveData<Any> = MutableLiveData();

    /**
     * get weather info
     * @param headers request headers
     */
    public fun getWeatherInfo(headers:Map<String,Any>,map:Map<String,Any>) = launch{
        val result = withContext(Dispatchers.IO){
            repository.getWeatherInfo(headers,map)
        }
        if (result is GYResultData.Success){
            result.data?.let {
                resultLiveData.value = it
            }?: let {
                resultLiveData.value = IOException("Failed to get data")
            }

        }else if (result is GYResultData.Error){
            // Errors post the repository's exception unchanged.
            resultLiveData.value = result.exception
        }
    }
}
