package app.tools.net.callback

/**
 * The result of one request.
 */
interface JsonUtils<T> {
    fun onSuccess(t: T)
    fun onError(e: Throwable) = onFailed(e)

    /** The other name callbacks give the error method. */
    fun onFailed(e: Throwable) {
    }
}
