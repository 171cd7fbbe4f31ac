/*
 * Opens each Locke screen through LockeNavigator from a themed AppCompatActivity, then plays the
 * page and the user by calling the WebView's clients and the screen's controls directly. Before
 * each test, Locke's singleton is initialised with fixed redirects, and its event listener is
 * replaced by a dynamic proxy that records callbacks in order. The proxy appends ":" and the
 * message when a callback's first argument is a Throwable. Tests compare that ordered list, and
 * screens that end a flow are expected to report to the listener and finish.
 */
package au.com.bratebex.locke

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import au.com.bratebex.locke.codeexchange.CodeExchangeData
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.navigation.Route
import au.com.bratebex.locke.common.webview.RestoreCustomTabActivity
import au.com.bratebex.locke.config.Config
import au.com.bratebex.locke.config.Redirects
import au.com.bratebex.locke.hostedauthentication.HostedAuthenticationActivity
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.InetSocketAddress

/** Locke's screens, each reached through LockeNavigator as the SDK does. */
@RunWith(RobolectricTestRunner::class)
class LockeScreensTest {
    /**
     * Shared by every screen opened in one test, so entries from earlier screens stay in place.
     */
    private val events = mutableListOf<String>()
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        // The code-exchange test calls init again with its own server's address before it opens
        // that screen.
        init("http://127.0.0.1/exchange")
        // The proxy answers every listener method with null after recording it.
        Locke.instance.eventListener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LockeEventListener::class.java)) { _, m, args ->
            events += m.name + ((args?.firstOrNull() as? Throwable)?.let { ":" + it.message } ?: ""); null
        } as LockeEventListener
        // The theme is set on the not-yet-created activity, so it applies before setup() runs
        // onCreate and inflates views.
        host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.LockeTheme) }.setup().get()
    }

    /**
     * DONE is the last redirect. The web screens report success or cancel when asked to load it.
     */
    private fun init(codeExchange: String) = Locke.instance.init(RuntimeEnvironment.getApplication(), Config(
        Config.UserPool.AU, Config.ClientName.MYREA_CLIENT,
        Redirects("app://auth", codeExchange, "app://logout", "app://forgot", DONE)))

    /** Navigates from the host and starts the screen the presenter asked for. */
    @Suppress("UNCHECKED_CAST")
    private fun open(route: Route): Activity {
        // Under Robolectric this only records the started intent on the host. The screen exists
        // once the test builds it from that intent.
        LockeNavigator(host).navigateTo(route)
        val intent = shadowOf(host).nextStartedActivity
        // The screen is built from the same intent, so route data such as the token reaches it.
        // The class is looked up by the component's name.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun web(screen: Activity) = screen.findViewById<WebView>(R.id.webView)

    /**
     * Polls for up to 500 rounds of 10 ms, about 5 seconds, so background HTTP work can post its
     * result. On timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    @Test
    fun setupMfaPageLoadsWithBearerRetriesAndEndsWithSuccess() {
        val screen = open(Route.SetupMfaWebView("token1"))
        val web = web(screen)
        assertEquals(Locke.instance.linkTo(Config.LinkRelation.SetupUser), shadowOf(web).lastLoadedUrl)
        // The route's token is sent as a bearer header on the first load.
        assertEquals("Bearer token1", shadowOf(web).lastAdditionalHttpHeaders["Authorization"])
        web.webViewClient.onPageStarted(web, "https://a.example/p", null)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.progressBar).visibility)
        web.webViewClient.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://a.example/p")
        // After a load error, refresh reloads the URL that failed, not the screen's starting link.
        screen.findViewById<View>(R.id.imageViewRefresh).performClick()
        assertEquals("https://a.example/p", shadowOf(web).lastLoadedUrl)
        web.webViewClient.onPageFinished(web, "https://a.example/p")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)
        web.webChromeClient!!.onReceivedTitle(web, "Set up MFA")
        assertEquals("Set up MFA", screen.findViewById<Toolbar>(R.id.toolbar).title)
        // DONE with a query string still counts as done, and returning true keeps the WebView from
        // loading it.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, "$DONE?state=1"))
        assertEquals(listOf("onSetupMfaSuccess"), events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun accountSettingsScreensEndWithCancelOrSuccess() {
        // A cancel=true query and the back button both report cancel, while bare DONE reports
        // success, each from a different account-settings screen.
        open(Route.UpdatePasswordWebView("t")).let { web(it).webViewClient.shouldOverrideUrlLoading(web(it), "$DONE?cancel=true") }
        open(Route.UpdateEmailWebView("t")).onBackPressed()
        open(Route.UpdatePhoneNumberWebView("t")).let { web(it).webViewClient.shouldOverrideUrlLoading(web(it), DONE) }
        assertEquals(listOf("onUpdatePasswordCancel", "onUpdateEmailCancel", "onUpdatePhoneNumberSuccess"), events)
    }

    @Test
    fun forgotPasswordOpensBrowserAndTellsListener() {
        LockeNavigator(host).navigateTo(Route.ForgotPassword)
        // Forgot password opens no screen of its own, only a view intent for the browser, and
        // tells the listener at once.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Locke.instance.linkTo(Config.LinkRelation.ForgotPassword), intent.dataString)
        assertEquals(listOf("onForgotPasswordShown"), events)
    }

    @Test
    fun personalInformationDialogOpensPrivacyPolicy() {
        LockeNavigator(host).navigateTo(Route.PersonalInformation)
        // The dialog appears after the looper runs, so it is read only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Locke.instance.privacyPolicyURL, shadowOf(host).nextStartedActivity.dataString)
    }

    @Test
    fun loginOpensFromAPlainContextInANewTask() {
        val app = RuntimeEnvironment.getApplication()
        // With the application as its only context, the navigator must add FLAG_ACTIVITY_NEW_TASK
        // to start the activity.
        LockeNavigator().apply { setContext(app) }.navigateTo(Route.LogInHostedUI())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HostedAuthenticationActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun restoreCustomTabFinishesOnResume() {
        // The activity finishes during setup's resume, with no intent or extras needed.
        assertTrue(Robolectric.buildActivity(RestoreCustomTabActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun codeExchangeStoresSessionTellsListenerAndCloses() {
        // Port 0 asks the system for a free loopback port, read back below to build the URL.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/exchange") { ex ->
            val ok = ex.requestURI.query.split("&").containsAll(listOf("code=good", "code_verifier=v1", "redirect_uri=app://auth"))
            val body = if (ok) "" else """{"type":"about:blank","title":"Bad code","status":400,"detail":"Code expired"}"""
            if (ok) ex.responseHeaders.add("Set-Cookie", "session=s1; Path=/")
            // A length of -1 sends 200 with no body. The 400 sends problem JSON whose detail
            // becomes the failure message.
            ex.sendResponseHeaders(if (ok) 200 else 400, if (ok) -1 else body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/exchange"
            init(url)
            // A cookie piece without a name=value pair is left out of the request
            CookieManager.getInstance().setCookie(url, "flag")
            val screen = open(Route.CodeExchange(CodeExchangeData("good", "v1")))
            idleUntil { events.isNotEmpty() }
            assertEquals(listOf("onLoginSuccess"), events)
            // The stored cookies keep "flag" and add the session from Set-Cookie.
            assertEquals("flag; session=s1", CookieManager.getInstance().getCookie(url))
            assertTrue(screen.isFinishing)

            // The same server answers the bad code with 400. The first event is still in the list,
            // so this one is read at index 1.
            val failed = open(Route.CodeExchange(CodeExchangeData("bad", "v1")))
            idleUntil { events.size > 1 }
            assertEquals("onLoginFailure:Code expired", events[1])
            assertTrue(failed.isFinishing)
        } finally {
            // Stops at once, with no grace period for open exchanges.
            server.stop(0)
        }
    }

    companion object {
        private const val DONE = "https://app.example/done"
    }
}
