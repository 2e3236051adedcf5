package app.weather.core.core.core.source

/** The default WeatherSource held by repository.repository. */
class WeatherRepository : WeatherSource
