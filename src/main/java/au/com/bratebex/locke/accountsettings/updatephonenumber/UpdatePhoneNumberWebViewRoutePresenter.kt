/*
 * Starts UpdatePhoneNumberWebViewActivity for an UpdatePhoneNumberWebView route and carries the
 * route's access token in the intent.
 */
package au.com.bratebex.locke.accountsettings.updatephonenumber

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter

internal class UpdatePhoneNumberWebViewRoutePresenter : RoutePresenter<Route.UpdatePhoneNumberWebView> {

    /**
     * Only delegates to the RoutePresenter default for a plain context.
     */
    override fun present(route: Route.UpdatePhoneNumberWebView, context: Context) {
        super.present(route, context)
    }

    override fun present(route: Route.UpdatePhoneNumberWebView, activity: AppCompatActivity) {
        super.present(route, activity)

        val intent = Intent(activity, UpdatePhoneNumberWebViewActivity::class.java)
        // The key must equal the one the activity reads, otherwise its checkNotNull fails.
        intent.putExtra(UpdatePhoneNumberWebViewActivity.EXTRA_ACCESS_TOKEN, route.accessToken)
        activity.startActivity(intent)
    }

}
