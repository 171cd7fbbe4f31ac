/*
 * Starts the hosted authentication screen for login. It packs a Login link relation, carrying the
 * route's click-through source and URL fragment, into the intent under the key
 * HostedAuthenticationActivity reads. Unlike the sign-up presenter, it can start from any context
 * as well as from an activity.
 */
package au.com.bratebex.locke.hostedauthentication

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter
import au.com.bratebex.locke.config.Config

internal class LogInHostedUIRoutePresenter : RoutePresenter<Route.LogInHostedUI> {
    override fun present(route: Route.LogInHostedUI, activity: AppCompatActivity) {
        super.present(route, activity)
        activity.startActivity(Intent(activity, HostedAuthenticationActivity::class.java).apply {
            this.putExtra(
                    HostedAuthenticationActivity.KEY_LINK_RELATION,
                    Config.LinkRelation.Login(clickThroughSource = route.clickThroughSource, urlFragment = route.urlFragment)
            )
        })
    }

    /**
     * Unlike the other presenters, login also opens from a plain context, which a caller outside
     * an activity can use; outside an activity it opens in a new task.
     */
    override fun present(route: Route.LogInHostedUI, context: Context) {
        super.present(route, context)
        context.startActivity(Intent(context, HostedAuthenticationActivity::class.java).apply {
            // Android requires FLAG_ACTIVITY_NEW_TASK when a non-activity context, such as the
            // application, starts an activity; without it, the call throws.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.putExtra(
                    HostedAuthenticationActivity.KEY_LINK_RELATION,
                    Config.LinkRelation.Login(clickThroughSource = route.clickThroughSource, urlFragment = route.urlFragment)
            )
        })
    }
}
