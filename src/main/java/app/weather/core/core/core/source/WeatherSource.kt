package app.weather.core.core.core.source

/** A source of weather data; it has no members yet (see repository.repository). */
interface WeatherSource
