/*
 * Sends a feedback bean through the remote data source and returns that source's GYResultData to
 * the caller unchanged.
 */
package app.weather.repository

import app.weather.repository.datasource.RemoteDataSource
import com.ys.weather.watch.rain.bean.GYFeedbackBean
import com.ys.weather.watch.rain.bean.base.GYResultData

class FeedbackRepository(private val feedbackRemoteDataSource: RemoteDataSource) {
    suspend fun feedback(bean: GYFeedbackBean?): GYResultData<String> {
        // A null bean is forwarded as is.
        val result = feedbackRemoteDataSource.feedback(bean)
        // Successful results need no extra handling here
        if (result is GYResultData.Success) {
        }
        return result
    }
}
