/*
 * Sends the bookshelf requests through a proxy built by Api.create.
 */
package app.comic.mvvm.ui.model

import app.comic.mvvm.ui.contract.ShelfApi
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class ShelfRepository : ShelfApi by Api.create(ShelfApi::class.java), Repository
