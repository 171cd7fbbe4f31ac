/*
 * Presents a Route; both overloads default to doing nothing, so implementers override only the one
 * they need.
 */
package au.com.bratebex.locke.common.navigation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

interface RoutePresenter<in R: Route> {

    fun present(route: R, context: Context) = Unit

    fun present(route: R, activity: AppCompatActivity) = Unit

}
