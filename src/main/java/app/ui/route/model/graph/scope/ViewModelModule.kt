/*
 * Registers four view model types with Koin, each built by its matching definition when it is
 * resolved.
 */
package app.ui.route.model.graph.scope

import com.ys.weather.watch.rain.vm.FeedbackViewModel
import com.ys.weather.watch.rain.vm.MainViewModel
import com.ys.weather.watch.rain.vm.SplashViewModel
import com.ys.weather.watch.rain.vm.WeatherViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Nothing is registered until this lambda is applied to a Koin Module, such as inside a module
 * block.
 */
internal val viewModelModule: Module.() -> Unit = {
    viewModel<FeedbackViewModel>(definition = feedbackDefinition)
    viewModel<SplashViewModel>(definition = splashDefinition)
    viewModel<MainViewModel>(definition = mainDefinition)
    viewModel<WeatherViewModel>(definition = weatherDefinition)
}
