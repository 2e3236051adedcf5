/*
 * Exposes a weather string LiveData for observers. The MainRepository is only a constructor
 * parameter and is not stored.
 */
package com.ys.weather.watch.rain.vm

import androidx.lifecycle.MutableLiveData

import com.ys.weather.watch.rain.vm.base.BaseViewModel

import app.weather.repository.MainRepository

class MainViewModel(mainRepository: MainRepository) : BaseViewModel() {
    val weather = MutableLiveData<String>()
}
