/*
 * Adds five Koin singleton bindings to a caller-supplied Module; as a (Module) -> Unit it can be
 * passed wherever a module-building lambda is expected.
 */
package app.ui.route.model.graph.scope

import app.ui.route.model.graph.repository.Cache
import app.weather.repository.FeedbackRepository
import app.ui.route.model.graph.repository.Settings
import app.weather.repository.WeatherRepository
import app.ui.route.model.graph.repository.forecast.ForecastRepository
import org.koin.core.module.Module

// Registers each repository as a singleton with default options.
object GraphScopeModule : (Module) -> Unit {
    /**
     * Run this before the module is loaded into Koin; each lambda builds its instance once, when
     * that declared type is first requested.
     */
    override fun invoke(module: Module) {
        module.single<ForecastRepository> { ForecastDefinition.buildDefinition() }
        module.single<FeedbackRepository> { FeedbackDefinition.buildDefinition() }
        module.single<Cache> { CacheDefinition.buildDefinition() }
        module.single<Settings> { SettingsDefinition.buildDefinition() }
        module.single<WeatherRepository> { WeatherDefinition.buildDefinition() }
    }
}
