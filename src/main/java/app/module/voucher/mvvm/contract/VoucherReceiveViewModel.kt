/*
 * Starts receiving a voucher, or loading one voucher's detail by id.
 */
package app.module.voucher.mvvm.contract

interface VoucherReceiveViewModel {
    fun receiveVoucher(crowdFundingRepay: Int?)
    fun fetchVoucherDetail(id: Int)
}
