/*
 * A process-wide singleton that holds the SDK's application context, configuration and event
 * listener, and opens its hosted login and sign-up screens. init stores the context and config,
 * and every URI, id and flag getter reads config again on each access. Reading any of them before
 * init throws for the uninitialised lateinit property. Each presenting method builds a navigator
 * on the given activity and hands it one route.
 */
package au.com.bratebex.locke

import android.content.Context
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.config.Config

/**
 * The SDK's entry. init must run before any screen or request of the SDK is used.
 */
class Locke private constructor() {

    lateinit var context: Context
        private set
    lateinit var config: Config
        private set
    var eventListener: LockeEventListener? = null

    /**
     * The WebView cookie store, shared by the SDK's requests and its pages.
     */
    val cookieManager: CookieManager
        get() = CookieManager.getInstance()

    /**
     * Computed on each read, so after a second init with another config every getter reports the
     * new values.
     */
    val authRedirectUri: String
        get() = config.redirects.auth
    val codeExchangeUri: String
        get() = config.redirects.codeExchange
    val accountSettingsRedirectUri: String
        get() = config.redirects.setupUser
    val apiBaseUrl: String
        get() = config.apiBaseUrl
    val clientId: String
        get() = config.clientId
    val useTokenExchangeFlow: Boolean
        get() = config.useTokenExchangeFlow
    val privacyPolicyURL = "https://www.site-au.example/privacy-policy"

    fun init(context: Context, config: Config) {
        // Keeps the application context rather than the caller's, so the singleton does not keep a
        // passed-in activity alive.
        this.context = context.applicationContext
        this.config = config
    }

    /**
     * Delegates to the config, so the link depends on whichever config init stored last.
     */
    fun linkTo(relation: Config.LinkRelation): String = config.linkTo(relation)

    fun presentLogin(activity: AppCompatActivity) {
        LockeNavigator(activity).navigateTo(Route.LogInHostedUI())
    }

    fun presentCreateAccount(activity: AppCompatActivity) {
        LockeNavigator(activity).navigateTo(Route.CreateAccountHostedUI())
    }

    companion object {
        /**
         * Created when the companion is first loaded; all callers share this one instance and its
         * state.
         */
        val instance = Locke()
    }
}
