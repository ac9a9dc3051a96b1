/*
 * Sends a comic's comment requests through a proxy built by Api.create.
 */
package app.comic.mvvm.module.model

import app.comic.mvvm.module.contract.CommentModel
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class CommentReplyHelper : CommentModel by Api.create(CommentModel::class.java), Repository
