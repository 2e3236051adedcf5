/*
 * Registers Koin factory definitions for four ViewModels, each built from a repository that Koin
 * resolves with get(). The definitions are split across two modules, and both are listed in
 * initializers.
 */
package app.ui.route.model.graph.scope

import app.weather.repository.FeedbackRepository
import app.weather.repository.MainRepository
import app.weather.repository.SplashRepository
import app.weather.repository.WeatherRepository
import com.ys.weather.watch.rain.vm.FeedbackViewModel
import com.ys.weather.watch.rain.vm.MainViewModel
import com.ys.weather.watch.rain.vm.SplashViewModel
import com.ys.weather.watch.rain.vm.WeatherViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

private val primaryInitializer: Module = module {
    // factory creates a new ViewModel on every resolution. Resolution fails if no
    // WeatherRepository definition is loaded.
    factory { WeatherViewModel(get<WeatherRepository>()) }
}

private val secondaryInitializer: Module = module {
    // Each repository is resolved when its ViewModel is requested, not when the module is loaded.
    factory { MainViewModel(get<MainRepository>()) }
    factory { SplashViewModel(get<SplashRepository>()) }
    factory { FeedbackViewModel(get<FeedbackRepository>()) }
}

/**
 * ViewModel 생성을 정의하는 Koin 모듈 목록.
 */
val initializers: List<Module> =
    listOf(
        primaryInitializer,
        secondaryInitializer,
    )
