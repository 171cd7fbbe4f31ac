/*
 * Carries either a value or a Throwable to each callback.
 */
package garlevan.authenticator

sealed class Result<T> {
  class Success<T>(val value: T) : Result<T>()
  class Error<T>(val error: Throwable): Result<T>()
}
