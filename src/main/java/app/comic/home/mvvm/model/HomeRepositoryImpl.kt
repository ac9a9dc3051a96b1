/*
 * Sends the home tab's requests through a proxy that Api.create builds.
 */
package app.comic.home.mvvm.model

import app.comic.home.mvvm.contract.HomeRepository
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class HomeRepositoryImpl : HomeRepository by Api.create(HomeRepository::class.java), Repository
