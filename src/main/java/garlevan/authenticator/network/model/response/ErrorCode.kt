/*
 * Package-level error code strings, each spelled exactly like its constant name, so a match needs
 * exact, case-sensitive equality. Being const val, they are inlined where used at compile time and
 * can serve as when branches or annotation arguments.
 */
package garlevan.authenticator.network.model.response

const val ERR_INVALID_GRANT = "ERR_INVALID_GRANT"

const val ERR_INVALID_CREDENTIAL = "ERR_INVALID_CREDENTIAL"
const val ERR_MIGRATED_USER = "ERR_MIGRATED_USER"
const val ERR_PENDING_CONFIRMATION = "ERR_PENDING_CONFIRMATION"
const val ERR_NO_NETWORK = "ERR_NO_NETWORK"

const val ERR_INVALID_TOKEN = "ERR_INVALID_TOKEN"

const val ERR_USED_TOKEN = "ERR_USED_TOKEN"


const val ERR_INVALID_OTP = "ERR_INVALID_OTP"
const val ERR_EXPIRED_TOKEN = "ERR_EXPIRED_TOKEN"
const val ERR_MAX_FAILED_ATTEMPT = "ERR_MAX_FAILED_ATTEMPT"
const val ERR_USER_GET_LOCKE_ID = "ERR_USER_GET_LOCKE_ID"
const val ERR_UNKNOWN = "ERR_UNKNOWN"
const val ERR_USER_NOT_FOUND = "ERR_USER_NOT_FOUND"
const val ERR_EMAIL_REGISTERED = "ERR_EMAIL_REGISTERED"
