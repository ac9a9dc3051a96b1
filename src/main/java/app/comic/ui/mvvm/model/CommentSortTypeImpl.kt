/*
 * Sends the comic requests (search, details, chapters) through a proxy from Api.create.
 */
package app.comic.ui.mvvm.model

import app.comic.ui.mvvm.contract.ComicRepository
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class CommentSortTypeImpl : ComicRepository by Api.create(ComicRepository::class.java), Repository
