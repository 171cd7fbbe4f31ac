/*
 * Launches UpdateEmailWebViewActivity for an UpdateEmailWebView route, passing the route's access
 * token as an intent extra. The Context overload only calls the interface's default.
 */
package au.com.bratebex.locke.accountsettings.updateemail

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter

internal class UpdateEmailWebViewRoutePresenter : RoutePresenter<Route.UpdateEmailWebView> {

  override fun present(
    route: Route.UpdateEmailWebView,
    context: Context
  ) {
    super.present(route, context)
  }

  override fun present(
    route: Route.UpdateEmailWebView,
    activity: AppCompatActivity
  ) {
    // The interface's default behaviour runs before the new activity starts.
    super.present(route, activity)
    val intent = Intent(activity, UpdateEmailWebViewActivity::class.java)
    // The activity's createViewModel requires this extra and throws if it is absent.
    intent.putExtra(UpdateEmailWebViewActivity.EXTRA_ACCESS_TOKEN, route.accessToken)
    activity.startActivity(intent)
  }
}
