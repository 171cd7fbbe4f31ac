/*
 * Starts SetupMfaWebViewActivity for a SetupMfaWebView route and hands it the route's access token
 * as an intent extra. The Context overload only defers to the interface's default.
 */
package au.com.bratebex.locke.accountsettings.setupmfa

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter

internal class SetupMfaWebViewRoutePresenter : RoutePresenter<Route.SetupMfaWebView> {

  override fun present(
    route: Route.SetupMfaWebView,
    context: Context
  ) {
    super.present(route, context)
  }

  override fun present(
    route: Route.SetupMfaWebView,
    activity: AppCompatActivity
  ) {
    // The interface's default runs first, before the activity is started.
    super.present(route, activity)
    val intent = Intent(activity, SetupMfaWebViewActivity::class.java)
    // Without this extra, the activity's createViewModel fails its checkNotNull.
    intent.putExtra(SetupMfaWebViewActivity.EXTRA_ACCESS_TOKEN, route.accessToken)
    activity.startActivity(intent)
  }
}
