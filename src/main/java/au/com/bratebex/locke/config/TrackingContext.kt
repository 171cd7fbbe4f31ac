/*
 * Holds a tracking context made of an external user and an optional user, serialized through a
 * hand-written kotlinx serializer in the companion object. base64EncodedString turns the context
 * into JSON with that serializer, then into UTF-8 bytes and URL-safe Base64. deserialize rebuilds
 * the object from whichever elements appear in the input.
 */
package au.com.bratebex.locke.config

import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json

@Serializable(with = TrackingContext.Companion::class)
data class TrackingContext(
    val externalUser: ExternalUserContext,
    val user: UserContext? = null
) {
    fun base64EncodedString(): String {
        // A new Json instance is built on each call; encodeDefaults only affects defaults inside
        // the nested context serializers, because this serializer decides for itself whether to
        // write user.
        val json = Json {
            // Make sure to encode defaults
            encodeDefaults = true
        }.encodeToString(serializer(), this)
        val bytes = json.toByteArray(Charsets.UTF_8)
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and with NO_WRAP and NO_PADDING the
        // result is one line with no trailing '='.
        val base64Flags = Base64.NO_WRAP or Base64.URL_SAFE or Base64.NO_PADDING
        return Base64.encodeToString(bytes, base64Flags)
    }

    companion object : KSerializer<TrackingContext> {
        // Hand-written serializer; "user" is only written when present
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("TrackingContext") {
            // Declaration order fixes the indices: 0 is external_user and 1 is user, and serialize
            // and deserialize both rely on these numbers.
            element("external_user", ExternalUserContext.serializer().descriptor)
            element("user", UserContext.serializer().descriptor)
        }

        override fun serialize(encoder: Encoder, value: TrackingContext) {
            encoder.encodeStructure(descriptor) {
                encodeSerializableElement(
                    descriptor,
                    0,
                    ExternalUserContext.serializer(),
                    value.externalUser
                )
                value.user?.let {
                    encodeSerializableElement(
                        descriptor,
                        1,
                        UserContext.serializer(),
                        it
                    )
                }
            }
        }

        override fun deserialize(decoder: Decoder): TrackingContext {
            return decoder.decodeStructure(descriptor) {
                var externalUser: ExternalUserContext? = null
                var user: UserContext? = null

                loop@ while (true) {
                    // Elements may arrive in any order, a repeated index overwrites the earlier
                    // value, and any other index throws IllegalStateException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> externalUser = decodeSerializableElement(
                            descriptor,
                            index,
                            ExternalUserContext.serializer()
                        )
                        1 -> user =
                            decodeSerializableElement(descriptor, index, UserContext.serializer())
                        else -> error("Unexpected index: $index")
                    }
                }
                // A missing external_user makes requireNotNull throw IllegalArgumentException,
                // while a missing user stays null.
                return@decodeStructure TrackingContext(requireNotNull(externalUser), user)
            }
        }
    }
}
