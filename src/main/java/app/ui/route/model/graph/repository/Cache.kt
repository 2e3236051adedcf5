package app.ui.route.model.graph.repository

/**
 * The app's key-value cache, registered in the Koin graph.
 */
class Cache
