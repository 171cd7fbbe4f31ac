/*
 * Wraps three optional external user IDs together with a schema string for kotlinx.serialization.
 * The nested ExternalUser uses its own companion as a hand-written serializer, which writes only
 * the non-null IDs under snake_case keys and reads them back in any order.
 */
package au.com.bratebex.locke.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.serializer

@Serializable
class ExternalUserContext(
    private val schema: String = "iglu:au.com.bratebex/external_user/jsonschema/1-0-1",
    val data: ExternalUser
) {
    /**
     * Lets callers pass just the three IDs, while the schema keeps its default value.
     */
    constructor(
        mixpanelUid: String? = null,
        adobeAid: String? = null,
        adobeMcid: String? = null,
    ) : this(data = ExternalUser(mixpanelUid, adobeAid, adobeMcid))

    @Serializable(with = ExternalUser.Companion::class)
    data class ExternalUser(
        val mixpanelUid: String?,
        val adobeAid: String?,
        val adobeMcid: String?,
    ) {
        companion object : KSerializer<ExternalUser> {
            /**
             * Element positions here are the indexes that serialize and deserialize use: 0 is
             * mixpanel_uid, 1 is adobe_aid and 2 is adobe_mcid, so reordering this list changes
             * which property each key maps to.
             */
            override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ExternalUser") {
                element<String>("mixpanel_uid")
                element<String>("adobe_aid")
                element<String>("adobe_mcid")
            }

            // Null fields are left out of the output entirely
            override fun serialize(encoder: Encoder, value: ExternalUser) {
                val composite = encoder.beginStructure(descriptor)
                composite.encodeStringIfNotNull(0, value.mixpanelUid)
                composite.encodeStringIfNotNull(1, value.adobeAid)
                composite.encodeStringIfNotNull(2, value.adobeMcid)
                composite.endStructure(descriptor)
            }

            /**
             * Every field starts at null, so a key that is absent from the input gives a null
             * property rather than an error from this code.
             */
            override fun deserialize(decoder: Decoder): ExternalUser {
                var mixpanelUid: String? = null
                var adobeAid: String? = null
                var adobeMcid: String? = null
                decoder.decodeStructure(descriptor) {
                    while (true) {
                        // Loops until the decoder reports DECODE_DONE; any other index outside 0
                        // to 2 throws SerializationException.
                        when (val index = decodeElementIndex(descriptor)) {
                            0 -> mixpanelUid = decodeString(index)
                            1 -> adobeAid = decodeString(index)
                            2 -> adobeMcid = decodeString(index)
                            CompositeDecoder.DECODE_DONE -> break
                            else -> throw SerializationException("Unknown element index: $index")
                        }
                    }
                }

                return ExternalUser(
                    mixpanelUid,
                    adobeAid,
                    adobeMcid
                )
            }

            /**
             * For null the element call is skipped entirely, so no key is written rather than an
             * explicit null.
             */
            private fun CompositeEncoder.encodeStringIfNotNull(elementIndex: Int, value: String?) {
                value?.let { encodeSerializableElement(descriptor, elementIndex, serializer<String>(), it) }
            }

            /**
             * Reads the element at the given index with the built-in String serializer.
             */
            private fun CompositeDecoder.decodeString(index: Int): String {
                return decodeSerializableElement(descriptor, index, serializer<String>())
            }
        }
    }
}
