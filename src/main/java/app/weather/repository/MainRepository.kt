/*
 * Takes a remote data source at construction but neither stores nor uses it.
 */
package app.weather.repository

import app.weather.repository.datasource.RemoteDataSource

class MainRepository(mainDatasource: RemoteDataSource) {
}
