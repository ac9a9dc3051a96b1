/*
 * Serves MyModel by delegating every call to Api.create's instance of it.
 */
package app.ui.mvvm.page.repository

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.ui.mvvm.page.contract.MyModel

class CommentSortTypeImpl : MyModel by Api.create(MyModel::class.java), Repository
