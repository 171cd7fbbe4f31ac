/*
 * Presents an OpenURL route by starting a view intent for the route's URL from the given activity,
 * leaving the choice of app to the system.
 */
package au.com.bratebex.locke.common.navigation.routepresenter

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter

/**
 * Opens the route's URL in the browser.
 */
internal class OpenURLRoutePresenter : RoutePresenter<Route.OpenURL> {
    override fun present(route: Route.OpenURL, activity: AppCompatActivity) {
        // Runs the interface's default present before the intent is started.
        super.present(route, activity)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(route.url)))
    }
}
