/*
 * Builds the view model for the setup MFA web screen. It reads the access token from the launching
 * intent, opens the SetupUser link relation, and passes cancel and success on to the Locke event
 * listener, doing nothing when no listener is set.
 */
package au.com.bratebex.locke.accountsettings.setupmfa

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.accountsettings.AccountSettingsViewModel
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.webview.WebViewBaseActivity
import au.com.bratebex.locke.config.Config

class SetupMfaWebViewActivity : WebViewBaseActivity<AccountSettingsViewModel>() {

  override fun createViewModel(): AccountSettingsViewModel {

    val navigator = LockeNavigator(this)

    // checkNotNull throws IllegalStateException when the extra is absent, so this screen must be
    // started with EXTRA_ACCESS_TOKEN set.
    val accessToken =
      checkNotNull(intent.getStringExtra(EXTRA_ACCESS_TOKEN))

    val linkRelation = Config.LinkRelation.SetupUser

    val events = AccountSettingsViewModel.Events(
      didCancel = {
        Locke.instance.eventListener?.onSetupMfaCancel()
      },
      didSucceed = {
        Locke.instance.eventListener?.onSetupMfaSuccess()
      }
    )

    return AccountSettingsViewModel(
      navigator = navigator,
      accessToken = accessToken,
      linkRelation = linkRelation,
      events = events
    )
  }

  companion object {
    /**
     * The route presenter writes the token under this same key.
     */
    const val EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN"
  }
}
