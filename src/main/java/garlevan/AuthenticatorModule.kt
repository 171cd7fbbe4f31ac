/*
 * A React Native bridge module that exposes an authentication SDK to JavaScript under the name in
 * REACT_CLASS. initialize turns the JavaScript config map into a Config, mapping strings to enum
 * values with fallbacks, and stores a new Authenticator. Every other method first rejects if no
 * Authenticator has been stored, then passes its arguments to the matching Authenticator call. In
 * that call's callback it either resolves with the success value, encoded by kotlinx.serialization
 * and converted with toWritableMap, or rejects with the SDK error. The authenticator field is the
 * only shared state, so initialize must resolve before any other call can succeed.
 */
package garlevan

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import kotlinx.serialization.json.Json
import garlevan.authenticator.Authenticator
import garlevan.authenticator.Config
import garlevan.authenticator.Result
import garlevan.authenticator.SocialLoginProvider
import garlevan.authenticator.model.DeleteAccount
import garlevan.authenticator.model.OTP
import garlevan.authenticator.model.OtpVerification
import garlevan.authenticator.model.Register
import garlevan.authenticator.model.ResetPassword
import garlevan.authenticator.model.SetPassword
import garlevan.authenticator.model.Token
import garlevan.authenticator.model.UpdatePasswordConfirmation
import garlevan.authenticator.model.UserExist
import garlevan.authenticator.model.VerifiedEmail
import garlevan.authenticator.model.VerifiedToken

@ReactModule(hasConstants = true, name = AuthenticatorModule.REACT_CLASS)
class AuthenticatorModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * JavaScript finds the module by this name; both the annotation and getName read it, so
         * changing it here renames the module in both places.
         */
        const val REACT_CLASS = "Authenticator"
        /**
         * Code passed as the first argument of every promise rejection in this module, so
         * JavaScript sees one code for config, guard and SDK errors alike.
         */
        private const val ERROR_TAG = "E_AUTHENTICATOR"

        // region CONFIG KEYS
        private const val KEY_CLIENT_ID = "clientId"
        private const val KEY_CLIENT_SECRET = "clientSecret"
        private const val KEY_REDIRECT_URL = "redirectUrl"
        private const val KEY_REGISTRATION_TOKEN = "registrationToken"
        private const val ENVIRONMENT = "environment"

        private const val MARKET = "market"
        private const val LOCALE = "locale"
        private const val OPTIONS = "options"
        private const val CLIENT_TYPE = "clientType"
        /**
         * Read from the nested options map rather than the top level, and reused as the key of the
         * single entry in Config.options.
         */
        private const val TOKEN_EXCHANGE_FLOW = "tokenExchangeFlow"
        // endregion

        // region ENVIRONMENT
        private const val PROD = "PROD"
        private const val STG = "STG"
        private const val DEV = "DEV"
        // endregion

        // region MARKET
        private const val MY = "MY"
        private const val SG = "SG"
        // endregion

        // region MARKET
        private const val TH = "TH"
        private const val ID = "ID"
        // endregion

        // region LOCALE
        private const val EN_AU = "EN_AU"
        private const val EN_SG = "EN_SG"
        private const val EN_MY = "EN_MY"
        private const val MS_MY = "MS_MY"
        private const val ID_ID = "ID_ID"
        private const val TH_TH = "TH_TH"
        // endregion

        // region CLIENT TYPE
        private const val CUSTOMER = "CUSTOMER"
        private const val CONSUMER = "CONSUMER"
        // endregion

        // region SOCIAL LOGIN PROVIDER
        private const val GOOGLE = "GOOGLE"
        private const val FACEBOOK = "FACEBOOK"
        private const val APPLE = "APPLE"
        // endregion
    }

    override fun getName(): String = REACT_CLASS

    /**
     * Null until initialize succeeds. Each later successful initialize replaces it, and a rejected
     * initialize leaves the earlier instance in place.
     */
    private var authenticator: Authenticator? = null

    @ReactMethod
    fun initialize(config: ReadableMap, promise: Promise) {
        // A missing key and a present key holding null both end up as null here, and either case
        // rejects.
        val clientId = if (config.hasKey(KEY_CLIENT_ID)) {
            config.getString(KEY_CLIENT_ID)
        } else null

        if (clientId == null) {
            promise.reject(ERROR_TAG, "Client ID must not be null")
            return
        }

        // Optional values: a missing key is passed on to Config as null.
        val clientSecret = if (config.hasKey(KEY_CLIENT_SECRET)) {
            config.getString(KEY_CLIENT_SECRET)
        } else null

        val redirectUrl = if (config.hasKey(KEY_REDIRECT_URL)) {
            config.getString(KEY_REDIRECT_URL)
        } else null

        val registrationToken = if (config.hasKey(KEY_REGISTRATION_TOKEN)) {
            config.getString(KEY_REGISTRATION_TOKEN)
        } else null

        // When options is present, reading the flag can throw, for example if the key is absent.
        // Any such exception is turned into false, so { options: {} } and no options at all both
        // give false.
        val options = if (config.hasKey(OPTIONS)) config.getMap(OPTIONS) else null
        val tokenExchangeFlow = if (options != null) {
            try {
                options.getBoolean(TOKEN_EXCHANGE_FLOW)
            } catch (e: Exception) {
                false
            }
        } else {
            false
        }

        // Example: environment "STG" gives STG, "QA" gives DEV, and no key also gives DEV.
        val environment = if (config.hasKey(ENVIRONMENT)) {
            when (config.getString(ENVIRONMENT)) {
                PROD -> Config.Environment.PROD
                STG -> Config.Environment.STG
                else -> Config.Environment.DEV
            }
        } else {
            Config.Environment.DEV
        }

        val market = if (config.hasKey(MARKET)) {
            when (config.getString(MARKET)) {
                SG -> Config.Market.SINGAPORE
                TH -> Config.Market.THAILAND
                ID -> Config.Market.INDONESIA
                else -> Config.Market.MALAYSIA
            }
        } else {
            Config.Market.MALAYSIA
        }

        val locale = if (config.hasKey(LOCALE)) {
            when (config.getString(LOCALE)) {
                EN_MY -> Config.Locale.EN_MY
                MS_MY -> Config.Locale.MS_MY
                EN_AU -> Config.Locale.EN_AU
                EN_SG -> Config.Locale.EN_SG
                ID_ID -> Config.Locale.ID_ID
                TH_TH -> Config.Locale.TH_TH
                else -> Config.Locale.EN_AU
            }
        } else {
            Config.Locale.EN_AU
        }

        // Unlike the other enums, an unmatched value yields null so that the check below can
        // reject.
        val clientType = if (config.hasKey(CLIENT_TYPE)) {
            when (config.getString(CLIENT_TYPE)) {
                CONSUMER -> Config.ClientType.CONSUMER
                CUSTOMER -> Config.ClientType.CUSTOMER
                else -> null
            }
        } else {
            null
        }

        // Checked after the other fields are parsed; rejecting here returns before any
        // Authenticator is built.
        if (clientType == null) {
            promise.reject(ERROR_TAG, "Client Type must not be null")
            return
        }

        // The options map holds exactly one entry, the token-exchange flag computed above.
        val sdkConfig = Config(
            clientId = clientId,
            clientSecret = clientSecret,
            clientType = clientType,
            redirectUrl = redirectUrl,
            options = mapOf(TOKEN_EXCHANGE_FLOW to tokenExchangeFlow),
            environment = environment,
            market = market,
            locale = locale
        )

        // Any Authenticator from an earlier call is dropped here.
        authenticator = Authenticator(sdkConfig)

        // Resolves with no value; success is signalled by the promise settling.
        promise.resolve(null)
    }

    @ReactMethod
    fun emailLogin(email: String, password: String, promise: Promise) {
        // This same guard opens every SDK-backed method. The !! below depends on it because the
        // field is nullable and mutable.
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // The promise is settled in the SDK callback, once per response. Success encodes the Token
        // with its generated serializer and converts it for the bridge. An error is passed on as
        // the rejection cause.
        authenticator!!.emailLogin(email, password) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(Token.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun socialLogin(socialToken: String, provider: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // The return inside else leaves the whole method, so no SDK call is made for an
        // unsupported provider.
        val loginProvider = when (provider) {
            GOOGLE -> SocialLoginProvider.GOOGLE
            FACEBOOK -> SocialLoginProvider.FACEBOOK
            APPLE -> SocialLoginProvider.APPLE
            else -> {
                promise.reject(ERROR_TAG, IllegalArgumentException("Unsupported social login provider"))
                return
            }
        }

        // Resolves with the same Token shape as emailLogin, so JavaScript can handle both login
        // paths alike.
        authenticator!!.socialLogin(
            socialToken,
            loginProvider
        ) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(Token.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun otpLogin(email: String, otpId: String, otp: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // email, otpId and otp are passed to the SDK in the order received; on success the result
        // is a Token, as for the other logins.
        authenticator!!.otpLogin(email, otpId, otp) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(Token.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun signUp(email: String, password: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // JavaScript calls this signUp, while the SDK method is signup. On success the Register
        // value is encoded and resolved.
        authenticator!!.signup(email, password) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(Register.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun resetPassword(email: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // Resolves with the encoded ResetPassword value; no other input is needed beyond the
        // email.
        authenticator!!.resetPassword(email) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(ResetPassword.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun verifyEmail(token: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // The token goes to the SDK unchanged, and the VerifiedEmail result is returned as a map.
        authenticator!!.verifyEmail(token) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(VerifiedEmail.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun updatePassword(token: String, newPassword: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // The SDK call takes the new password before the token, the reverse of this method's own
        // parameter order, so both orders must be kept in mind when editing.
        authenticator!!.updatePassword(newPassword, token) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(UpdatePasswordConfirmation.serializer(), response.value)
                            .toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun verifyResetPasswordToken(token: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // Resolves with a VerifiedToken map; an invalid token arrives as an SDK error and rejects
        // with ERROR_TAG.
        authenticator!!.verifyResetPasswordToken(token) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(VerifiedToken.serializer(), response.value)
                            .toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun verifyUserExist(email: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // Resolves with the encoded UserExist value.
        authenticator!!.verifyUserExist(email) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(UserExist.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun deleteAccount(userId: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // Only the userId is passed; the SDK result is encoded as DeleteAccount.
        authenticator!!.deleteAccount(userId) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(DeleteAccount.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun generateOTP(recipient: String, id: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // recipient and id go to the SDK in that order. The resolved map is the encoded OTP value.
        authenticator!!.generateOTP(recipient, id) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(OTP.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun setPassword(
        currentPassword: String,
        newPassword: String,
        refreshToken: String,
        promise: Promise
    ) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // All three strings are forwarded in the order received, and a SetPassword result is
        // resolved as a map.
        authenticator!!.setPassword(currentPassword, newPassword, refreshToken) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(SetPassword.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }

    @ReactMethod
    fun verifyOTP(otpId: String, otp: String, promise: Promise) {
        if (authenticator == null) {
            promise.reject(ERROR_TAG, IllegalAccessError("Authenticator has not been initialised"))
            return
        }

        // otpId and otp are forwarded unchanged; the OtpVerification result is encoded like every
        // other success in this module.
        authenticator!!.verifyOTP(otpId, otp) { response ->
            when (response) {
                is Result.Success -> {
                    val jsonData =
                        Json.encodeToJsonElement(OtpVerification.serializer(), response.value).toWritableMap()
                    promise.resolve(jsonData)
                }

                is Result.Error -> promise.reject(ERROR_TAG, response.error)
            }
        }
    }
}
