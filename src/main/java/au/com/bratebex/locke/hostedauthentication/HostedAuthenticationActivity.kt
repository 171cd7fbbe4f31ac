/*
 * Hosts the custom-tab authentication flow and builds its view model from the link relation in the
 * launching intent; a missing or wrong-typed extra yields no view model.
 */
package au.com.bratebex.locke.hostedauthentication

import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.webview.CustomTabBaseActivity
import au.com.bratebex.locke.config.Config

class HostedAuthenticationActivity :
    CustomTabBaseActivity<HostedAuthenticationViewModel>() {

    companion object {
        internal const val KEY_LINK_RELATION = "link_relation"
    }

    override fun createViewModel(): HostedAuthenticationViewModel? {
        val linkRelation = (intent.extras?.getSerializable(KEY_LINK_RELATION)) as? Config.LinkRelation
        return if (linkRelation != null) {
            // Any relation other than Login or SignUp makes the view model constructor throw.
            HostedAuthenticationViewModel(LockeNavigator(this), linkRelation)
        } else {
            null
        }
    }
}
