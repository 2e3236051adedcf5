package app.weather.repository

import app.weather.repository.remote.RemoteDataSource

/**
 * The data source is a plain constructor parameter and is not stored.
 */
class SplashRepository(splashRemoteDataSource: RemoteDataSource) {
}
