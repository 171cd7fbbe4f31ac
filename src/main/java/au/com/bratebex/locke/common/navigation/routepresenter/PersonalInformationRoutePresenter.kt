/*
 * Presents the personal-information route as a new dialog fragment, shown through the activity's
 * support fragment manager after the interface's default present has run.
 */
package au.com.bratebex.locke.common.navigation.routepresenter

import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.navigation.RoutePresenter
import au.com.bratebex.locke.common.ui.PersonalInformationDialogFragment

/**
 * Shows the personal-information dialog over the activity.
 */
internal class PersonalInformationRoutePresenter : RoutePresenter<Route.PersonalInformation> {
    override fun present(route: Route.PersonalInformation, activity: AppCompatActivity) {
        super.present(route, activity)
        PersonalInformationDialogFragment().show(activity.supportFragmentManager, TAG)
    }

    companion object {
        /**
         * The tag under which the dialog is added to the fragment manager, by which it can be
         * found there again.
         */
        private const val TAG = "PersonalInformationDialog"
    }
}
