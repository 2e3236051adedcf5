/*
 * Exposes one top-level, reassignable WeatherSource, initially a WeatherRepository instance.
 */
package app.weather.core.core.core.repository

import app.weather.core.core.core.source.WeatherRepository
import app.weather.core.core.core.source.WeatherSource

var repository : WeatherSource = WeatherRepository()
