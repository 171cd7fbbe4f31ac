package garlevan.authenticator.network

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * A body may hold keys a model does not read, and may leave out the model's nullable fields.
 */
private val json = Json {
    ignoreUnknownKeys = true
    // Missing nullable fields decode as null, and encoding leaves null values out.
    explicitNulls = false
}

internal fun <T> KSerializer<T>.jsonParse(text: String): T = json.decodeFromString(this, text)

internal fun <T> KSerializer<T>.jsonSerialize(value: T): String = json.encodeToString(this, value)
