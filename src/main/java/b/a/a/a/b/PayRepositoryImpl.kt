/*
 * Serves PayRepository by delegating every call to Api.create's instance of it.
 */
package b.a.a.a.b

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository

class PayRepositoryImpl : PayRepository by Api.create(PayRepository::class.java), Repository
