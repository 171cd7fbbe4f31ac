/*
 * Wraps a user record in an envelope that pairs a schema string, which defaults to a fixed value,
 * with a nested User, for use with kotlinx.serialization. The public constructor turns a boolean
 * login flag into a status string and fills in the User. User does not use a generated serializer:
 * its companion writes snake_case field names, leaves out null fields when encoding, and fills in
 * defaults for missing fields when decoding.
 */
package au.com.bratebex.locke.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Schema: iglu:au.com.bratebex/user/jsonschema/2-0-3
 */
@Serializable
class UserContext private constructor(
    private val schema: String = "iglu:au.com.bratebex/user/jsonschema/2-0-3",
    val data: User,
) {
    /**
     * The login status is derived here, so true becomes "logged_in" and false becomes
     * "not_logged_in", while schema keeps its default value.
     */
    constructor(
        isLoggedIn: Boolean,
        myReaId: String? = null,
        myReaAnonId: String? = null,
        reauid: String? = null,
        lockeId: String? = null,
        countryCode: String? = null,
    ) : this(
        data = User(
            userLoginStatus = if (isLoggedIn) "logged_in" else "not_logged_in",
            myReaId = myReaId,
            myReaAnonId = myReaAnonId,
            reauid = reauid,
            lockeId = lockeId,
            countryCode = countryCode
        )
    )

    /**
     * Iglu Schema: "iglu:au.com.bratebex/user/jsonschema/2-0-3"
     */
    @Serializable(User.Companion::class)
    data class User(
        /** user_login_status */
        val userLoginStatus: String,

        /** my_rea_id */
        val myReaId: String?,

        /** my_rea_anon_id */
        val myReaAnonId: String?,

        /** reauid */
        val reauid: String?,

        /** locke_id */
        val lockeId: String?,

        /** country_code */
        val countryCode: String?,
    ) {
        companion object : KSerializer<User> {
            /**
             * Each element's position sets the index used by serialize and deserialize, so
             * user_login_status is 0 and country_code is 5; reordering these lines without
             * changing those indices would pair values with the wrong names.
             */
            override val descriptor = buildClassSerialDescriptor("ExternalUser") {
                // NOTE: You must add elements in order.
                element<String>("user_login_status")
                element<String>("my_rea_id")
                element<String>("my_rea_anon_id")
                element<String>("reauid")
                element<String>("locke_id")
                element<String>("country_code")
            }

            /**
             * A User whose only non-null optional field is countryCode "AU" is written as just
             * user_login_status and country_code, since userLoginStatus is non-nullable and is
             * therefore always written.
             */
            override fun serialize(encoder: Encoder, value: User) {
                val encoder = encoder.beginStructure(descriptor).apply {
                    encodeStringIfNotNull(0, value.userLoginStatus)
                    encodeStringIfNotNull(1, value.myReaId)
                    encodeStringIfNotNull(2, value.myReaAnonId)
                    encodeStringIfNotNull(3, value.reauid)
                    encodeStringIfNotNull(4, value.lockeId)
                    encodeStringIfNotNull(5, value.countryCode)
                }

                encoder.endStructure(descriptor)
            }

            override fun deserialize(decoder: Decoder): User {
                val decoder = decoder.beginStructure(descriptor)

                // If the input has no user_login_status, the status falls back to "not_logged_in",
                // and every other field stays null.
                var userLoginStatus: String = "not_logged_in"
                var myReaId: String? = null
                var myReaAnonId: String? = null
                var reauid: String? = null
                var lockeId: String? = null
                var countryCode: String? = null

                // Indices are read in whatever order the decoder returns them until DECODE_DONE,
                // and if an index arrives twice, the later value replaces the earlier one.
                while (true) {
                    when (val index = decoder.decodeElementIndex(descriptor)) {
                        0 -> userLoginStatus = decoder.decodeString(index)
                        1 -> myReaId = decoder.decodeString(index)
                        2 -> myReaAnonId = decoder.decodeString(index)
                        3 -> reauid = decoder.decodeString(index)
                        4 -> lockeId = decoder.decodeString(index)
                        5 -> countryCode = decoder.decodeString(index)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("Unknown element index: $index")
                    }
                }

                // This closes the structure opened by beginStructure, and it runs only after the
                // loop has consumed every element.
                decoder.endStructure(descriptor)

                return User(
                    userLoginStatus = userLoginStatus,
                    myReaId = myReaId,
                    myReaAnonId = myReaAnonId,
                    reauid = reauid,
                    lockeId = lockeId,
                    countryCode = countryCode,
                )
            }

            /**
             * A null value is skipped entirely, so the field is left out of the output rather than
             * being written as null.
             */
            private fun CompositeEncoder.encodeStringIfNotNull(elementIndex: Int, value: String?) {
                value?.let { encodeSerializableElement(descriptor, elementIndex, String.serializer(), value) }
            }

            /**
             * This reads the element at the given index with the String serializer against this
             * companion's descriptor.
             */
            private fun CompositeDecoder.decodeString(index: Int): String {
                return decodeSerializableElement(descriptor, index, String.serializer())
            }
        }
    }
}
