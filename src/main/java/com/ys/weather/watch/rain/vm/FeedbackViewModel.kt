/*
 * Sends a feedback bean to the repository on the IO dispatcher, inside BaseViewModel's
 * launchRequest. The string that comes back is published through feedbackResult.
 */
package com.ys.weather.watch.rain.vm

import androidx.lifecycle.MutableLiveData

import com.ys.weather.watch.rain.bean.GYFeedbackBean
import com.ys.weather.watch.rain.bean.base.GYResultData
import com.ys.weather.watch.rain.vm.base.BaseViewModel

import app.weather.repository.FeedbackRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackResult = MutableLiveData<String>()

    fun getFeedback(bean: GYFeedbackBean) =
        launchRequest {
            when (val result = withContext(Dispatchers.IO) {
                feedbackRepository.feedback(bean)
            }) {
                is GYResultData.Success -> {
                    feedbackResult.value = result.data
                }
            }
        }
}
