/*
 * Opens CodeExchangeActivity for a CodeExchange route and passes the route's exchange data along
 * as a Serializable extra.
 */
package au.com.bratebex.locke.codeexchange

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter

internal class CodeExchangeRoutePresenter : RoutePresenter<Route.CodeExchange> {

    override fun present(route: Route.CodeExchange, context: Context) {
        super.present(route, context)
    }

    override fun present(route: Route.CodeExchange, activity: AppCompatActivity) {
        super.present(route, activity)

        val intent = Intent(activity, CodeExchangeActivity::class.java)
        // Must use the same key that CodeExchangeActivity reads, or its cast fails.
        intent.putExtra(CodeExchangeActivity.KEY_CODE_EXCHANGE_DATA, route.data)
        activity.startActivity(intent)
    }

}
