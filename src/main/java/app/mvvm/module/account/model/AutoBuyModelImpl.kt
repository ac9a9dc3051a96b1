/*
 * Serves AutoBuyModel by delegating every call to Api.create's instance of it.
 */
package app.mvvm.module.account.model

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.mvvm.module.account.contract.AutoBuyModel

class AutoBuyModelImpl : AutoBuyModel by Api.create(AutoBuyModel::class.java), Repository
