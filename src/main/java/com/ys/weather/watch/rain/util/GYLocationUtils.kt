/*
 * Resolves the device's current city and publishes it to java.util.Observer listeners through one
 * lazily created Observable. Callers register with setObserver, then call startLocation for an
 * AMap fix or getIpLocation for an IP-based lookup over OkHttp. Both paths write into the same
 * shared city object and then notify. The AMap listener updates it directly, while the HTTP
 * callbacks hand their outcome to a main-looper Handler as message 1 (failure) or 2 (parsed
 * result). State 1 marks a resolved city and 0 a failure.
 */
package com.ys.weather.watch.rain.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.ys.weather.watch.rain.app.GYMyApplication
import com.ys.weather.watch.rain.bean.GYCityBean
import com.ys.weather.watch.rain.bean.GYIpCityBean
import java.io.IOException
import java.util.Observable
import java.util.Observer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class GYLocationUtils private constructor() : Observable() {
    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption
    /**
     * Both lookup paths change this one object in place and never replace it, so observers read
     * the latest result here; fields a later result does not overwrite keep their earlier values.
     */
    var city: GYCityBean = GYCityBean()

    var mLocationListener: AMapLocationListener = AMapLocationListener {
        if (it != null) {
            if (it.errorCode == 0) {
                Log.e(
                    "LocationUtils",
                    "province:" + it.province + "=city:" + it.city + "=district" + it.district
                )

                // A successful fix without an area code still counts as a failure: state becomes 0
                // and observers are notified.
                if (TextUtils.isEmpty(it.adCode)) {
                    city.state = 0
                    setChanged()
                    notifyObservers()
                } else {
                    // For these two city names the code is a fixed value rather than adCode, and
                    // province and district are left unchanged.
                    if (it.city!!.contains("香港")) {
                        city.city = it.city
                        city.state = 1
                        city.code = "810000"
                    } else if (it.city!!.contains("澳门")) {
                        city.city = it.city
                        city.state = 1
                        city.code = "820000"
                    } else {
                        city.province = it.province
                        city.city = it.city
                        city.district = it.district
                        city.state = 1
                        city.code = it.adCode
                    }
                    // java.util.Observable delivers notifyObservers only after setChanged, so each
                    // branch calls the two as a pair.
                    setChanged()
                    notifyObservers()
                }
            } else {
                Log.e(
                    "LocationUtils",
                    "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo
                )

                city.state = 0
                setChanged()
                notifyObservers()
            }
        }
        // Runs after every callback, including a null location, so the client stays stopped until
        // the next startLocation.
        mLocationClient.stopLocation()
    }

    companion object {
        /**
         * Bound to the main looper, so observers notified from the IP path run on the main thread
         * even though OkHttp callbacks arrive on a background thread.
         */
        val mHandler: Handler =
            Handler(Looper.getMainLooper(), Handler.Callback { msg ->
                when (msg.what) {
                    1 -> {
                        instance.city.state = 0
                        instance.setChanged()
                        instance.notifyObservers()
                    }
                    2 -> {
                        val ipCity = msg.obj as GYIpCityBean
                        // cid is used both as the key for looking up the city name and as the
                        // stored code.
                        val city = GYCityUtils.findCityById(ipCity.cid)
                        Log.e("LocationUtils==", city!!)
                        // Only state, the city name and its area code change here; province and
                        // district keep earlier values.
                        instance.city.state = 1
                        instance.city.city = city
                        instance.city.code = ipCity.cid
                        instance.setChanged()
                        instance.notifyObservers()
                    }

                }


                true
            })
        /**
         * Created on first access under a lock; the constructor immediately builds and configures
         * the AMap client through init, using the application context.
         */
        val instance: GYLocationUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GYLocationUtils() }
    }

    init {
        init()
    }

    private fun init() {
        mLocationClient = AMapLocationClient(GYMyApplication.instance)
        mLocationClient.setLocationListener(mLocationListener)

        /**
         * 初始化AMapLocationClientOption对象
         */
        mLocationOption = AMapLocationClientOption()

        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        mLocationOption.isNeedAddress = true
        // One fix per request, with address fields enabled so province, city, district and adCode
        // are filled in.
        mLocationOption.isOnceLocation = true
        mLocationOption.isWifiActiveScan = true
        mLocationOption.interval = 10000

        /**
         * 设置定位参数
         */
        mLocationClient.setLocationOption(mLocationOption)
    }


    fun getIpLocation() {
        //根据IP查询所在城市

        val client = OkHttpClient()
        val request: Request.Builder = Request.Builder()
        request.url("http://pv.sohu.com/cityjson?ie=utf-8")
        val call = client.newCall(request.build())
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.sendEmptyMessage(1)
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                Log.e("LocationUtils", result!!)
                try {
                    // Parsing goes ahead only when the body is non-empty and contains the expected
                    // assignment prefix; anything else posts message 1.
                    if (!(TextUtils.isEmpty(result) || !result.contains("var returnCitySN = ")))
                    //响应中带有城市数据时去掉前后缀再解析
                    {
                        // Removes the prefix and every semicolon, so a body of the form var
                        // returnCitySN = {...}; becomes {...}, which Gson then parses.
                        val s = result.replace("var returnCitySN = ", "").replace(";", "")
                        Log.e("LocationUtils=", s)
                        val obj = Gson().fromJson(s, Any::class.java)
                        if (obj is Any) {
                            val ipBean =
                                Gson().fromJson(s, GYIpCityBean::class.java)
                            val msg = Message.obtain()
                            msg.what = 2
                            msg.obj = ipBean
                            mHandler.sendMessage(msg)
                        } else {
                            mHandler.sendEmptyMessage(1)
                        }
                    } else {
                        mHandler.sendEmptyMessage(1)
                    }
                } catch (e: Exception) {
                    // Malformed JSON or any other exception during parsing is reported as failure
                    // through message 1.
                    mHandler.sendEmptyMessage(1)
                }
            }
        })
    }

    fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    fun startLocation() {
        if (mLocationClient != null) {
            // Stopping first means a request that may still be running is restarted instead of
            // overlapping with a new one.
            mLocationClient.stopLocation() //先关闭，再开启
            mLocationClient.startLocation()
        }
    }
}
