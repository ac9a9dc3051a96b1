package app.tools.net.callback

/**
 * The result of one request.
 */
interface JsonUtils<T> {
    fun onSuccess(t: T)
    fun onError(e: Throwable)
}
