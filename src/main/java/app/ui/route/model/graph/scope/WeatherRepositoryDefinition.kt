package app.ui.route.model.graph.scope

import app.ui.route.model.graph.data.WeatherRepository
import app.ui.route.model.graph.data.remote.WeatherService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Ignores rpm; get throws at resolution unless WeatherService is registered in Koin.
 */
val weatherRepositoryDefinition : Scope.(rpm: DefinitionParameters) -> WeatherRepository = {
    WeatherRepository(
        service = this.get<WeatherService>(),
    )
}
