/*
 * Turns a failed request's Throwable into an AuthError for each auth operation, all following one
 * pattern. Each public converter first calls toError, which maps an UnknownHostException to
 * ERR_NO_NETWORK. Otherwise it parses the exception message as a JSON error body and maps that
 * endpoint's fields onto an error code and message. A parse failure, a missing key or a value of
 * the wrong type lands in the catch, which returns ERR_UNKNOWN with the raw message. A null
 * message becomes an empty string, which JSONObject rejects, so it also ends in that fallback.
 */
package garlevan.authenticator.network.model.response

import java.net.UnknownHostException
import java.util.Locale
import org.json.JSONObject

/**
 * Both description and pendingConfirm must be present with the expected types, or the whole body
 * is treated as unknown.
 */
fun Throwable.toRegistrationError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val description = jsonObject.get("description") as String
        val pendingConfirm = jsonObject.get("pendingConfirm") as Boolean

        // pendingConfirm is checked first, so a body with pendingConfirm true and a description
        // containing "has been registered" yields ERR_PENDING_CONFIRMATION, not
        // ERR_EMAIL_REGISTERED.
        if (pendingConfirm) {
            AuthError(ERR_PENDING_CONFIRMATION, description)
        } else if (description.contains("has been registered")) {
            AuthError(ERR_EMAIL_REGISTERED, description)
        } else {
            AuthError(ERR_UNKNOWN, description)
        }
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toAuthError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        // The error details must be nested under an error object; a flat body with a top-level
        // name throws here and falls back to ERR_UNKNOWN.
        val error = jsonObject.get("error") as JSONObject
        val name = error.get("name") as String
        // Unlike name, a missing message does not stop the mapping: the code is kept and the
        // message becomes empty.
        val message: String = error.getWithDefault("message", "")

        // Names are lowercased with Locale.ROOT so matching ignores both case and the device
        // locale, e.g. InvalidOtpCredentialError becomes invalidotpcredentialerror and maps to
        // ERR_INVALID_OTP.
        val errorCode = when (name.lowercase(Locale.ROOT)) {
            "invalid_user_credential" -> ERR_INVALID_CREDENTIAL
            "invalidotpcredentialerror" -> ERR_INVALID_OTP
            "maxfailedattempterror" -> ERR_MAX_FAILED_ATTEMPT
            "invalid_grant" -> ERR_INVALID_GRANT
            "users_migration_reset_password_error" -> ERR_MIGRATED_USER
            else -> ERR_UNKNOWN
        }

        AuthError(errorCode, message)
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toResetPasswordError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val status = jsonObject.get("status") as String
        val message = jsonObject.get("message") as String

        if (status == "USER_NOT_FOUND") {
            AuthError(ERR_USER_NOT_FOUND, message)
        } else {
            AuthError(ERR_UNKNOWN, message)
        }
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toUpdatePasswordError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val status = jsonObject.get("status") as String
        val message = jsonObject.get("message") as String

        when (status) {
            "INVALID_TOKEN" -> AuthError(ERR_INVALID_TOKEN, message)
            "TOKEN_EXPIRED" -> AuthError(ERR_EXPIRED_TOKEN, message)
            else -> AuthError(ERR_UNKNOWN, message)
        }
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}


fun Throwable.toEmailVerificationError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val errorCode = jsonObject.get("errorCode") as String
        val errorMessage = jsonObject.get("errorMessage") as String

        // The server's errorCode string is used directly as the error code, without being mapped
        // to a local constant.
        AuthError(errorCode, errorMessage)
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toTokenVerificationError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val status = jsonObject.get("status") as String
        val message = jsonObject.get("message") as String

        when (status) {
            "INVALID_TOKEN" -> AuthError(ERR_INVALID_TOKEN, message)
            "USED_TOKEN" -> AuthError(ERR_USED_TOKEN, message)
            else -> AuthError(ERR_UNKNOWN, message)
        }
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toUserExistError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val errorCode = jsonObject.get("errorCode") as String
        val errorMessage = jsonObject.get("errorMessage") as String

        when (errorCode) {
            "USER_NOT_FOUND" -> AuthError(ERR_USER_NOT_FOUND, errorMessage)
            "ERR_USER_GET_LOCKE_ID" -> AuthError(ERR_USER_GET_LOCKE_ID, errorMessage)
            else -> AuthError(ERR_UNKNOWN, errorMessage)
        }
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toDeleteAccountError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val errorCode = jsonObject.get("errorCode") as String
        val errorMessage = jsonObject.get("errorMessage") as String

        if (errorCode == "USER_NOT_FOUND") {
            AuthError(ERR_USER_NOT_FOUND, errorMessage)
        } else {
            AuthError(ERR_UNKNOWN, errorMessage)
        }
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toGenerateOTPError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val status = jsonObject.get("status") as String
        val error = jsonObject.get("error") as String

        // Here status becomes the code and the error field becomes the message.
        AuthError(status, error)
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

fun Throwable.toSetPasswordError(): AuthError {
    return toError() ?: try {
        val jsonObject = JSONObject(this.message.orEmpty())
        val errorCode = jsonObject.get("errorCode") as String
        // The message is read from the message key, not errorMessage as in the other
        // errorCode-based converters.
        val errorMessage = jsonObject.get("message") as String

        AuthError(errorCode, errorMessage)
    } catch (e: Exception) {
        AuthError(ERR_UNKNOWN, this.message.orEmpty())
    }
}

/**
 * Shared first step of every converter; returning null for any other throwable lets the caller's
 * elvis fall through to JSON parsing.
 */
private fun Throwable.toError(): AuthError? {
    return if (this is UnknownHostException) {
        AuthError(ERR_NO_NETWORK, this.message.orEmpty())
    } else null
}

/**
 * Returns defaultValue when get throws, such as for an absent key, instead of letting the caller's
 * try fail.
 */
private fun <T> JSONObject.getWithDefault(name: String, defaultValue: T): T {
    return try {
        get(name) as T
    } catch (e: Exception) {
        defaultValue
    }
}
