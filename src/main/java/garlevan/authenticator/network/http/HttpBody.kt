/*
 * Contract for a request body: the text to send and its content type.
 */
package garlevan.authenticator.network.http

interface HttpBody {
    val contentType: String
    fun data(): String
}
