package app.core.mvvm.model

/**
 * What a view model's createRepository() returns: the repository its requests go through.
 */
interface Repository
