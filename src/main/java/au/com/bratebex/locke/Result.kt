package au.com.bratebex.locke

/**
 * Outcome of a Locke request: the mapped response, or the error that stopped it.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    /**
     * As a Result<Nothing>, one Error fits a Result of any T.
     */
    data class Error(val error: Throwable) : Result<Nothing>()
}
