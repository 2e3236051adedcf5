package app.ui.route.model.graph.scope

import app.weather.repository.WeatherRepository
import app.weather.repository.datasource.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Ignores rpm; get throws at resolution unless RemoteDataSource is registered in Koin.
 */
val weatherRepositoryDefinition : Scope.(rpm: DefinitionParameters) -> WeatherRepository = {
    WeatherRepository(
        weatherRemoteDataSource = this.get<RemoteDataSource>(),
    )
}
