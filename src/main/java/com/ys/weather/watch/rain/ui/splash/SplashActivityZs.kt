/*
 * Shows the splash screen, stores the agreement-page links and, once the user's consent is on
 * record, opens MainActivity after a 3-second delay. initView first runs getAgreementList, which
 * either writes fixed links for channels containing "baidu" or fetches them on an IO coroutine. If
 * consent is already stored, the flow goes straight to checkAndRequestPermission and next.
 * Otherwise the agreement dialog's onAgree saves consent and calls initSdk before taking that same
 * path, while onDelay closes the activity.
 */
package com.ys.weather.watch.rain.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import app.util.AgreementPrefs
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.NEW_URL
import com.ys.weather.watch.rain.app.GYMyApplication
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYChannelUtil
import com.ys.weather.watch.rain.util.GYMmkvUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseGYActivity() {
    /**
     * Holds the delayed jump to the home screen so that onDestroy can cancel it.
     */
    private val mHandler = Handler()
    private var index: Int = 0
    var isGetLASwitch: Boolean? = false
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()

        if (AgreementPrefs.getAgreementStatus()) {
            // 已同意协议，直接进入首页
            checkAndRequestPermission()
        } else {
            // 未同意协议，弹出 Dialog
            GYAgreementDialog.showAgreementDialog(this, object : GYAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // 保存同意状态
                    AgreementPrefs.setAgreementStatus(true)

                    // 初始化 SDK
                    val application = GYMyApplication.context as GYMyApplication
                    // In this flow the SDK is started only after consent has been written.
                    application.initSdk()

                    checkAndRequestPermission()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    /**
     * Reads the index field when it runs, so it uses the value that next() set before posting it.
     */
    private val mGoMainTask = Runnable {
        openHome(index)
    }

    var isLoaSplash: Boolean? = false
    var isLocation: Boolean? = false


    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initData() {

    }

    fun next() {
        // Comes from the launch intent and defaults to 0. It is passed on to MainActivity under
        // the same key.
        index = intent.getIntExtra("index", 0)
        // The home screen opens 3000 ms later unless onDestroy removes the task first.
        mHandler.postDelayed(mGoMainTask, 3000)
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        next()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback on mHandler, including mGoMainTask. Leaving
        // during the delay therefore never starts MainActivity.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun getAgreementList() {
        // 1. 获取当前渠道
        val channel = GYChannelUtil.getChannel(this)
        // 2. 判断是否需要使用本地协议链接
        if (channel.contains("baidu")) {
            // 百度渠道直接使用本地配置的链接
            GYMmkvUtil.set("privacy_agreement", "https://h5.protocol.example/protocol-config/gytqt/17bc4e622c854121aa0baa7cf8be5613.html")
            GYMmkvUtil.set("user_agreement", "https://h5.protocol.example/protocol-config/gytqt/328c5abc7f844cbabff54bddd1cf0726.html")
            GYMmkvUtil.set("sdk_list_agreement", "https://h5.protocol.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            GYMmkvUtil.set("detailed_list_agreement", "https://h5.protocol.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
            return

        }


        // This scope is not tied to the activity, so the request can finish after the splash has
        // closed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 3. 调用接口获取所有协议配置
                val response = GYRetrofitClient(NEW_URL).service.getAgreementConfig()
                // On any other code, on null data or on an exception, the links stored earlier
                // stay unchanged.
                if (response.code == 200 && response.data != null) {
                    response.data.forEach { item ->
                        when {
                            // Null items and types other than 1, 2, 7 and 8 match no branch. A
                            // repeated type overwrites the earlier value.
                            item?.protocolType == 1 -> {
                                GYMmkvUtil.set("privacy_agreement", item.protocolUrl)
                            }
                            item?.protocolType == 2 -> {
                                GYMmkvUtil.set("user_agreement", item.protocolUrl)
                            }
                            item?.protocolType == 7 -> {
                                GYMmkvUtil.set("sdk_list_agreement", item.protocolUrl)
                            }
                            item?.protocolType == 8 -> {
                                GYMmkvUtil.set("detailed_list_agreement", item.protocolUrl)
                            }


                        }

                    }
                }
            } catch (e: Exception) {

            }
        }
    }


    fun openHome(index: Int) {
        val startActivityIntent = Intent(this, MainActivity::class.java)
        startActivityIntent.putExtra("tag", "splash")
        startActivityIntent.putExtra("index", index)
        startActivityIntent.putExtra("fromTag", 1)
        // finish() after startActivity removes the splash, so Back from MainActivity does not
        // return here.
        startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(startActivityIntent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and does nothing, so the splash cannot be dismissed with it. Other keys
        // get the default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



}
