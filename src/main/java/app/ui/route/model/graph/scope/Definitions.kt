/*
 * Factory code for the Koin graph: every buildDefinition call creates a fresh instance. Each view
 * model lambda ignores its parameters and fills its single constructor argument with get().
 * ForecastDefinition and WeatherDefinition both build a WeatherRepository, the first exposing it
 * only as ForecastRepository.
 */
package app.ui.route.model.graph.scope

import app.ui.route.model.graph.repository.Cache
import app.ui.route.model.graph.repository.Settings
import app.ui.route.model.graph.repository.forecast.ForecastRepository
import app.weather.repository.FeedbackRepository
import app.weather.repository.WeatherRepository
import app.weather.repository.datasource.RemoteDataSource
import com.ys.weather.watch.rain.vm.FeedbackViewModel
import com.ys.weather.watch.rain.vm.MainViewModel
import com.ys.weather.watch.rain.vm.SplashViewModel
import com.ys.weather.watch.rain.vm.WeatherViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// The builders that GraphScopeModule registers: each makes one repository over the remote data source.
object ForecastDefinition {
    fun buildDefinition(): ForecastRepository = WeatherRepository(RemoteDataSource())
}

object FeedbackDefinition {
    /**
     * Each build creates its own RemoteDataSource instead of resolving the single one registered
     * in GYMyApplication.
     */
    fun buildDefinition() = FeedbackRepository(RemoteDataSource())
}

object CacheDefinition {
    fun buildDefinition() = Cache()
}

object SettingsDefinition {
    fun buildDefinition() = Settings()
}

object WeatherDefinition {
    fun buildDefinition() = WeatherRepository(RemoteDataSource())
}

// The view model definitions that viewModelModule registers.
val feedbackDefinition: Scope.(DefinitionParameters) -> FeedbackViewModel = { FeedbackViewModel(get()) }
/**
 * get() resolves by the constructor parameter's type, so that type must be registered or Koin
 * throws when the view model is created.
 */
val splashDefinition: Scope.(DefinitionParameters) -> SplashViewModel = { SplashViewModel(get()) }
val mainDefinition: Scope.(DefinitionParameters) -> MainViewModel = { MainViewModel(get()) }
val weatherDefinition: Scope.(DefinitionParameters) -> WeatherViewModel = { WeatherViewModel(get()) }
