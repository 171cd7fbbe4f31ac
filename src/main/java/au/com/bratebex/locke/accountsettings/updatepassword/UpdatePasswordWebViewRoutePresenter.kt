/*
 * Opens UpdatePasswordWebViewActivity for an UpdatePasswordWebView route and hands the route's
 * access token over as an intent extra.
 */
package au.com.bratebex.locke.accountsettings.updatepassword

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter

internal class UpdatePasswordWebViewRoutePresenter : RoutePresenter<Route.UpdatePasswordWebView> {

    /**
     * Only delegates to the RoutePresenter default for a plain context.
     */
    override fun present(route: Route.UpdatePasswordWebView, context: Context) {
        super.present(route, context)
    }

    override fun present(route: Route.UpdatePasswordWebView, activity: AppCompatActivity) {
        super.present(route, activity)

        val intent = Intent(activity, UpdatePasswordWebViewActivity::class.java)
        // This key must match the one the activity reads in createViewModel, or its null check
        // throws.
        intent.putExtra(UpdatePasswordWebViewActivity.EXTRA_ACCESS_TOKEN, route.accessToken)
        activity.startActivity(intent)
    }

}
