package app.ui.route.model.graph.repository

/**
 * The app's settings, registered in the Koin graph.
 */
class Settings
