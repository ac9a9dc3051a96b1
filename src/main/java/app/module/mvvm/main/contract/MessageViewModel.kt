/*
 * Starts MessageModel's three requests, taking the same parameters.
 */
package app.module.mvvm.main.contract

interface MessageViewModel {
    fun getSystemMessages(page: Int, size: Int)
    fun getInteractMessages(page: Int, size: Int)
    fun setRead(messageId: String?)
}
