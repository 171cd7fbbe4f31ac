@file:JvmName("DeleteAccountDataKt")

package garlevan.authenticator.network.model.request

/**
 * Extension function to convert [DeleteAccountData] to a [Map] containing the account ID.
 *
 * @return A [Map] with the "id" key and the account ID as the value.
 */
fun DeleteAccountData.toQueryParams(): Map<String, String> = mapOf("id" to id)
