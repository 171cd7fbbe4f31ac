/*
 * Builds the view model for the update email web screen. It reads the access token from the
 * launching intent, opens the UpdateEmail link relation, and forwards cancel and success to the
 * Locke event listener, doing nothing when no listener is set.
 */
package au.com.bratebex.locke.accountsettings.updateemail

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.accountsettings.AccountSettingsViewModel
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.webview.WebViewBaseActivity
import au.com.bratebex.locke.config.Config

class UpdateEmailWebViewActivity : WebViewBaseActivity<AccountSettingsViewModel>() {

  override fun createViewModel(): AccountSettingsViewModel {

    val navigator = LockeNavigator(this)

    // checkNotNull throws IllegalStateException when the extra is missing, so this activity must
    // be launched with EXTRA_ACCESS_TOKEN.
    val accessToken =
      checkNotNull(intent.getStringExtra(EXTRA_ACCESS_TOKEN))

    val linkRelation = Config.LinkRelation.UpdateEmail

    val events = AccountSettingsViewModel.Events(
      didCancel = {
        Locke.instance.eventListener?.onUpdateEmailCancel()
      },
      didSucceed = {
        Locke.instance.eventListener?.onUpdateEmailSuccess()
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
     * The route presenter puts the token under this key.
     */
    const val EXTRA_ACCESS_TOKEN = "EXTRA_ACCESS_TOKEN"
  }
}
