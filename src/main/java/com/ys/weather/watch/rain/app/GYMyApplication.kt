/*
 * Process-wide setup. onCreate publishes the application through the companion, starts MMKV and
 * records the channel in it, starts battery watching, tracks live activities and builds the Koin
 * graph. Order matters: MMKV must be initialized before GYMmkvUtil.set writes, and the companion's
 * lateinit fields throw if read before onCreate runs. sdkStarted starts false in each process and
 * becomes true once initSdk runs.
 */
package com.ys.weather.watch.rain.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.ui.route.model.graph.scope.GraphScopeModule
import app.ui.route.model.graph.scope.initializers
import app.ui.route.model.graph.scope.viewModelModule
import app.ui.route.model.graph.scope.weatherRepositoryDefinition
import app.weather.repository.MainRepository
import app.weather.repository.SplashRepository
import app.weather.repository.datasource.RemoteDataSource
import com.tencent.mmkv.MMKV
import com.ys.weather.watch.rain.util.ActivityUtil
import com.ys.weather.watch.rain.util.GYChannelUtil
import com.ys.weather.watch.rain.util.GYMmkvUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import weather.support.app.common.shared.ext.BatteryMonitor

class GYMyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        MMKV.initialize(this)
        GYMmkvUtil.set("dst_chl", GYChannelUtil.getChannel(this))
        BatteryMonitor.getInstance().watchBattery(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Every created activity is handed to addActivity and every destroyed one to
            // removeActivity; the other callbacks do nothing.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = ActivityUtil.getInstance().addActivity(activity)
            override fun onActivityDestroyed(activity: Activity) = ActivityUtil.getInstance().removeActivity(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        startKoin {
            androidContext(this@GYMyApplication)
            // override = true lets definitions here replace earlier ones of the same type from
            // initializers instead of failing at startup.
            modules(initializers + module(override = true) {
                GraphScopeModule(this)
                viewModelModule()
                // Registered as a single, so every get() for RemoteDataSource in this graph
                // receives the same instance.
                single { RemoteDataSource() }
                single { MainRepository(get()) }
                single { SplashRepository(get()) }
                single(definition = weatherRepositoryDefinition)
            })
        }
    }

    fun getContext(): Context = this

    /**
     * The third-party SDKs start here, and only after the user agreed (see the splash screen).
     */
    fun initSdk() {
        sdkStarted = true
    }

    companion object {
        lateinit var instance: GYMyApplication
        lateinit var context: Context
        var sdkStarted = false
    }
}
