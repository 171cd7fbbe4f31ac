/*
 * Opens the forgot-password page, resolved from the ForgotPassword link relation, in whatever app
 * handles that URL through a view intent, then tells the event listener that it was shown. Only
 * the activity overload does this; the context overload just delegates to the default.
 */
package au.com.bratebex.locke.forgotpassword

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter
import au.com.bratebex.locke.config.Config

internal class ForgotPasswordRoutePresenter : RoutePresenter<Route.ForgotPassword> {
    override fun present(route: Route.ForgotPassword, activity: AppCompatActivity) {
        super.present(route, activity)
        val locke = Locke.instance
        val forgotPasswordUrl =
            locke.linkTo(Config.LinkRelation.ForgotPassword)
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(forgotPasswordUrl)
            )
        )
        // Runs only after startActivity returns, so it is skipped if the launch throws.
        locke.eventListener?.onForgotPasswordShown()
    }

    override fun present(route: Route.ForgotPassword, context: Context) {
        super.present(route, context)
    }
}
