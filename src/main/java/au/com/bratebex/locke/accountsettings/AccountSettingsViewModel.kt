/*
 * Shows an account settings web page and reports how it ends. The page loaded is the address
 * configured for the given link relation, and each request carries the access token as a Bearer
 * Authorization header. Every URL the page navigates to passes through interceptUrl. When that URL
 * matches the configured redirect, the matching callback in Events runs and the navigator finishes
 * the screen.
 */
package au.com.bratebex.locke.accountsettings

import android.net.Uri
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.common.navigation.Navigator
import au.com.bratebex.locke.common.webview.WebViewBaseViewModel
import au.com.bratebex.locke.config.Config

class AccountSettingsViewModel(
  private val navigator: Navigator,
  private val accessToken: String,
  private val linkRelation: Config.LinkRelation,
  private val events: Events
) : WebViewBaseViewModel() {

  /**
   * Read once, when the view model is built, and reused for every intercepted URL.
   */
  private val redirectUrl: String = Locke.instance.accountSettingsRedirectUri

  override val initialUrl: String
    get() = Locke.instance.linkTo(linkRelation)

  override val additionalHttpHeaders: Map<String, String>
    get() = mutableMapOf("Authorization" to "Bearer $accessToken")

  // Reaching the redirect URI ends the flow; "cancel=true" marks it as cancelled.
  override fun interceptUrl(url: String): Boolean {
    val interceptUri = Uri.parse(url)
    val redirectUri = Uri.parse(redirectUrl)
    if (interceptUri.host == redirectUri.host &&
        interceptUri.path == redirectUri.path) {
      if (interceptUri.getQueryParameter("cancel") == "true") {
        events.didCancel()
      } else {
        events.didSucceed()
      }
      navigator.finish()
      // Returning true marks the URL as handled here; any non-matching URL returns false.
      return true
    }
    return false
  }

  /**
   * Leaving the screen is always reported as a cancel.
   */
  override fun onScreenExit() {
    events.didCancel()
  }

  data class Events(
    val didCancel: () -> Unit,
    val didSucceed: () -> Unit
  )
}
