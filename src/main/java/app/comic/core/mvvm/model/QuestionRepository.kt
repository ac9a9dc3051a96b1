/*
 * Serves QuestionApi by delegating to the instance Api.create returns, made once per repository.
 */
package app.comic.core.mvvm.model

import app.comic.core.mvvm.contract.QuestionApi
import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class QuestionRepository : QuestionApi by Api.create(QuestionApi::class.java), Repository
