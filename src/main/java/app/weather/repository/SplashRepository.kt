/*
 * Receives a remote data source at construction without storing it as a property.
 */
package app.weather.repository

import app.weather.repository.datasource.RemoteDataSource

class SplashRepository(splashRemoteDataSource: RemoteDataSource) {
}
