/*
 * Sends the comment-details requests through a proxy that Api.create builds for each instance.
 */
package app.comic.mvvm.comment.model

import app.comic.mvvm.comment.contract.CommentDetailsModel
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class CommentReplyHelper : CommentDetailsModel by Api.create(CommentDetailsModel::class.java), Repository
