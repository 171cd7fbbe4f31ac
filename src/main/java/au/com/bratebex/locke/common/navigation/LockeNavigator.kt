package au.com.bratebex.locke.common.navigation

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.accountsettings.setupmfa.SetupMfaWebViewRoutePresenter
import au.com.bratebex.locke.accountsettings.updateemail.UpdateEmailWebViewRoutePresenter
import au.com.bratebex.locke.accountsettings.updatepassword.UpdatePasswordWebViewRoutePresenter
import au.com.bratebex.locke.accountsettings.updatephonenumber.UpdatePhoneNumberWebViewRoutePresenter
import au.com.bratebex.locke.codeexchange.CodeExchangeRoutePresenter
import au.com.bratebex.locke.common.navigation.routepresenter.OpenURLRoutePresenter
import au.com.bratebex.locke.common.navigation.routepresenter.PersonalInformationRoutePresenter
import au.com.bratebex.locke.common.utils.Logger
import au.com.bratebex.locke.forgotpassword.ForgotPasswordRoutePresenter
import au.com.bratebex.locke.hostedauthentication.CreateAccountHostedUIRoutePresenter
import au.com.bratebex.locke.hostedauthentication.LogInHostedUIRoutePresenter
import java.lang.ref.WeakReference

/**
 * LockeNavigator helps you navigate through Locke journey.
 */
internal class LockeNavigator(activity: AppCompatActivity? = null) : Navigator {
    /**
     * Held weakly so the navigator never keeps an activity alive; once it is collected, every
     * navigation call silently does nothing.
     */
    private var contextRef: WeakReference<Context?> = WeakReference(null)

    init {
        if (activity != null) {
            setContext(activity)
        }
    }

    /**
     * Only a weak reference to the context is held.
     */
    fun setActivity(activity: AppCompatActivity) {
        setContext(activity)
    }

    fun setContext(context: Context) {
        contextRef = WeakReference(context)
    }

    /**
     * Redirects to the given screen. Use this if you'd like to have the possibility to navigate back to the current screen at a later time.
     */
    override fun <R : Route> navigateTo(route: R) {
        // A collected or unset context ends navigation without any log.
        val context = contextRef.get() ?: return
        // Most routes cast the context to AppCompatActivity and throw ClassCastException if a
        // plain Context was set; only LogInHostedUI accepts any Context.
        when (route) {
            is Route.PersonalInformation ->
                PersonalInformationRoutePresenter().present(route, context as AppCompatActivity)
            is Route.OpenURL ->
                OpenURLRoutePresenter().present(route, context as AppCompatActivity)
            is Route.ForgotPassword ->
                ForgotPasswordRoutePresenter().present(route, context as AppCompatActivity)
            is Route.LogInHostedUI -> {
                // Both branches make the same call, but the smart cast lets the AppCompatActivity
                // branch resolve to a different present overload.
                if (context is AppCompatActivity) {
                    LogInHostedUIRoutePresenter().present(route, context)
                } else {
                    LogInHostedUIRoutePresenter().present(route, context)
                }
            }
            is Route.CreateAccountHostedUI ->
                CreateAccountHostedUIRoutePresenter().present(route, context as AppCompatActivity)
            is Route.SetupMfaWebView ->
                SetupMfaWebViewRoutePresenter().present(route, context as AppCompatActivity)
            is Route.UpdatePhoneNumberWebView ->
                UpdatePhoneNumberWebViewRoutePresenter().present(route, context as AppCompatActivity)
            is Route.UpdateEmailWebView ->
                UpdateEmailWebViewRoutePresenter().present(route, context as AppCompatActivity)
            is Route.UpdatePasswordWebView ->
                UpdatePasswordWebViewRoutePresenter().present(route, context as AppCompatActivity)
            is Route.CodeExchange ->
                CodeExchangeRoutePresenter().present(route, context as AppCompatActivity)
            else -> Logger.w(TAG, "Unable to navigateTo, did't find a route $route")
        }
    }

    /**
     * Redirects to the given screen and makes sure the current screen is removed from the stack. Use this when you don't want to have the possibility to navigate back to the current screen at a later time.
     */
    override fun <R : Route> navigateToAndFinish(route: R) {
        val context = contextRef.get() ?: return
        // Only an AppCompatActivity can be finished here; for any other context nothing is
        // navigated and only a warning is logged.
        when (context) {
            is AppCompatActivity -> {
                navigateTo(route)
                // Finishing runs after navigateTo starts the next screen, so the stack is never
                // left empty in between.
                context.finish()
            }
            else -> Logger.w(TAG, "Unable to navigateToAndFinish, context is not an activity")
        }
    }

    /**
     * Finish the current screen.
     */
    override fun finish() {
        val context = contextRef.get()
        // Any Activity is accepted here, unlike navigateToAndFinish, which requires
        // AppCompatActivity.
        if (context is Activity) {
            context.finish()
        } else {
            Logger.w(TAG, "Unable to finish, context is not an activity")
        }
    }

    companion object {
        private const val TAG = "LockeNavigator"
    }
}
