package au.com.bratebex.locke

import au.com.bratebex.locke.tokenexchange.AuthExchangeResponse

/**
 * Told what happens in the Locke screens. Set it on Locke.instance.eventListener.
 */
interface LockeEventListener {
    /**
     * No method has a default body, so every implementer must handle each event, and a new method
     * breaks them all.
     */
    fun onForgotPasswordShown()
    fun onForgotPasswordSuccess()
    fun onForgotPasswordFailure(error: Throwable)
    fun onLoginShown()

    /**
     * The code exchange flow reports no payload; the token exchange flow hands over the client
     * auth exchange response.
     */
    fun onLoginSuccess(auth: AuthExchangeResponse? = null)
    fun onLoginFailure(error: Throwable)
    fun onUpdatePasswordCancel()
    fun onUpdatePasswordSuccess()
    fun onUpdateEmailCancel()
    fun onUpdateEmailSuccess()
    fun onUpdatePhoneNumberSuccess()
    fun onUpdatePhoneNumberCancel()
    fun onSetupMfaSuccess()
    fun onSetupMfaCancel()
}
