/*
 * Serves VoucherRepository by delegating every call to Api.create's instance of it.
 */
package app.module.voucher.mvvm.repository

import app.core.mvvm.model.Api
import app.core.mvvm.model.Repository
import app.module.voucher.mvvm.contract.VoucherRepository

class VoucherRepositoryImpl : VoucherRepository by Api.create(VoucherRepository::class.java), Repository
