/*
 * Shows an alert dialog with a message and two buttons: the positive one hands
 * Locke.instance.privacyPolicyURL to LockeNavigator as a Route.OpenURL, and the negative one has
 * no listener, so it only dismisses the dialog.
 */
package au.com.bratebex.locke.common.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.R
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.navigation.Route

class PersonalInformationDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached to an activity when the dialog is
        // built.
        return AlertDialog.Builder(activity!!)
            .setMessage(getString(R.string.locke_authentication_personal_information_dialog_message))
            .setPositiveButton(getString(R.string.locke_authentication_personal_information_dialog_positive), ::goToPrivacyPolicy)
            .setNegativeButton(getString(R.string.locke_authentication_personal_information_dialog_cancel), null)
            .create()
    }

    /**
     * The signature matches DialogInterface.OnClickListener so the method can be passed as a
     * function reference; both parameters are ignored.
     */
    private fun goToPrivacyPolicy(dialog: DialogInterface, which: Int) {
        LockeNavigator(activity as AppCompatActivity).navigateTo(Route.OpenURL(Locke.instance.privacyPolicyURL))
    }
}
