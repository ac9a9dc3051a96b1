/*
 * Serves UserRepository by delegating each call to Api.create's instance of it.
 */
package app.main.user.mvvm.model

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.main.user.mvvm.contract.UserRepository

class DefaultCommentSortType : UserRepository by Api.create(UserRepository::class.java), Repository
