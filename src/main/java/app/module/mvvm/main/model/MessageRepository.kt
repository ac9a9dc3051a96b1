/*
 * Serves MessageModel by delegating every call to Api.create's instance of it.
 */
package app.module.mvvm.main.model

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.module.mvvm.main.contract.MessageModel

class MessageRepository : MessageModel by Api.create(MessageModel::class.java), Repository
