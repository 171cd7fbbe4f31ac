/*
 * Starts the hosted authentication screen for sign-up from an activity. It packs a SignUp link
 * relation, carrying the route's click-through source, into the intent under the key that
 * HostedAuthenticationActivity reads back.
 */
package au.com.bratebex.locke.hostedauthentication

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter
import au.com.bratebex.locke.config.Config

internal class CreateAccountHostedUIRoutePresenter : RoutePresenter<Route.CreateAccountHostedUI> {
    override fun present(route: Route.CreateAccountHostedUI, activity: AppCompatActivity) {
        super.present(route, activity)
        activity.startActivity(Intent(activity, HostedAuthenticationActivity::class.java).apply {
            this.putExtra(
                    HostedAuthenticationActivity.KEY_LINK_RELATION,
                    Config.LinkRelation.SignUp(clickThroughSource = route.clickThroughSource)
            )
        })
    }

    /**
     * Only the default behaviour runs here; this presenter starts nothing from a plain context.
     */
    override fun present(route: Route.CreateAccountHostedUI, context: Context) {
        super.present(route, context)
    }
}
