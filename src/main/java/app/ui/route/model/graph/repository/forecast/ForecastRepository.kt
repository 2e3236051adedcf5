package app.ui.route.model.graph.repository.forecast

/**
 * The forecast source as the Koin graph names it; the weather repository implements it.
 */
interface ForecastRepository
