/*
 * Starts reloading the user's info, or refreshing with a token.
 */
package app.main.user.mvvm.contract

interface UserRefreshContract {
    fun refreshUserInfo()
    fun refreshToken(token: String)
}
