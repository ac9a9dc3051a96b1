/*
 * Sends the category screen's requests through a proxy that Api.create builds for each instance.
 */
package app.comic.mvvm.module.model

import app.comic.mvvm.module.contract.HomeCategoryModel
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class CategoryRepository : HomeCategoryModel by Api.create(HomeCategoryModel::class.java), Repository
