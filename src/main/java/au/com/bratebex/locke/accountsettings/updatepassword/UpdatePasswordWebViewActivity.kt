/*
 * Builds the view model for a web view screen tied to the UpdatePassword link relation, using an
 * access token taken from the launching intent. Cancel and success are forwarded to Locke's event
 * listener.
 */
package au.com.bratebex.locke.accountsettings.updatepassword

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.accountsettings.AccountSettingsViewModel
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.webview.WebViewBaseActivity
import au.com.bratebex.locke.config.Config

internal class UpdatePasswordWebViewActivity : WebViewBaseActivity<AccountSettingsViewModel>() {

    companion object {
        internal const val EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN"
    }

    override fun createViewModel(): AccountSettingsViewModel {
        var accessToken = intent.getStringExtra(EXTRA_ACCESS_TOKEN)
        // Throws IllegalStateException when the extra is absent, so the screen fails at once
        // instead of loading without a token.
        checkNotNull(accessToken)

        val linkRelation = Config.LinkRelation.UpdatePassword

        // Both callbacks use a safe call, so they do nothing when no event listener is registered.
        val events = AccountSettingsViewModel.Events(
            didCancel = { Locke.instance.eventListener?.onUpdatePasswordCancel() },
            didSucceed = { Locke.instance.eventListener?.onUpdatePasswordSuccess() }
        )

        val navigator = LockeNavigator(this)

        return AccountSettingsViewModel(navigator, accessToken, linkRelation, events)
    }

}
