/*
 * Turns a view's clicks into an RxBinding stream and passes only the first click of each throttle
 * window to the OnEvent callback, dropping the rest.
 */
package com.ys.weather.watch.rain.util

import android.view.View

import com.jakewharton.rxbinding.view.RxView

import java.util.concurrent.TimeUnit

/**
 *防止重复点击的工具
 */
object GYRxUtils {
    interface OnEvent {

        fun onEventClick()

    }

    fun doubleClick(view: View,  onEvent: OnEvent) {
        RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS) // 只接受2秒内的第一个点击，防止重复点击
                .subscribe {
                    onEvent.onEventClick()
                }

    }
    /**
     * Same as the two-argument form, but the window lasts second seconds: with 5, clicks at 0 s
     * and 5.1 s both pass, while one at 3 s is dropped.
     */
    fun doubleClick(view: View,  onEvent: OnEvent,second : Long) {
        RxView.clicks(view)
            .throttleFirst(second, TimeUnit.SECONDS) // 只接受second秒内的第一个点击，防止重复点击
            .subscribe {
                onEvent.onEventClick()
            }

    }


}
