/*
 * Both launchers start coroutines in viewModelScope, so the coroutines are cancelled when the view
 * model is cleared. With launch, exceptions go to the scope; launchRequest catches them.
 */
package com.ys.weather.watch.rain.vm.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs work in the view model's scope; launchRequest posts what the request threw to errorLiveData.
 */
open class BaseViewModel : ViewModel() {
    val errorLiveData = MutableLiveData<Throwable>()

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }

    fun launchRequest(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            // Setting value directly needs the main thread. viewModelScope runs on the main
            // dispatcher, and the catch runs in the launch's own context.
            errorLiveData.value = e
        }
    }
}
