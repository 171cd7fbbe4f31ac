/*
 * Drives the Locke sign-in module end to end in Robolectric: each test starts a stub identity
 * server and app backend, builds MainActivity so the React host exists, and calls the module's
 * native methods through the React context, reading the returned PromiseImpl. The helpers act out,
 * in order, what the user and browser would do: initialize configures the module, open starts the
 * hosted screen and pauses it as if a tab covered it, post fetches and submits the login page over
 * HTTP, and callback hands the redirect back to the screen. Results that arrive after HTTP round
 * trips are awaited by idleUntil, which pumps the main looper until a condition holds.
 */
package rea.react.locke

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.CookieManager
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.Result
import au.com.bratebex.locke.config.Config
import au.com.bratebex.locke.hostedauthentication.HostedAuthenticationActivity
import au.com.bratebex.locke.logout.LogoutRequest
import au.com.bratebex.locke.logout.LogoutResponse
import com.eldelor.android.agentnet.MainActivity
import com.eldelor.android.agentnet.MainApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubserver.LockeAppBackend
import stubserver.LockeIdentityServer

/** The Locke module as AgentNet registers it, against Locke's stub servers; the test plays the browser. */
@RunWith(RobolectricTestRunner::class)
class LockeModuleTest {
    private lateinit var identity: LockeIdentityServer
    private lateinit var backend: LockeAppBackend
    private lateinit var main: MainActivity
    /**
     * Redirects are not followed, so the test gets the identity server's redirect response itself
     * and can read its Location header as the app callback URL.
     */
    private val browser = OkHttpClient.Builder().followRedirects(false).build()

    @Before
    fun setUp() {
        identity = LockeIdentityServer.start(0).apply { addUser(USER, PASSWORD) }
        // The backend expects x-api-key key1, which is why initialize defaults apiKey to key1 and
        // refusedClientExchangeRejects gets a 401 with any other key.
        backend = LockeAppBackend.start(0, identity, Config.ClientName.MYREA_CLIENT.clientId, mapOf("x-api-key" to "key1"))
        // Set before MainActivity is built, so it is in place when the React host and its modules
        // come up; system properties are JVM-wide, so tearDown clears it.
        System.setProperty("locke.host", identity.url)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        System.clearProperty("locke.host")
        identity.stop()
        backend.stop()
    }

    /**
     * The !! needs the React context that MainActivity's setup started; the result is cast to
     * PromiseImpl so tests can read isSettled, value and message.
     */
    private fun call(method: String, vararg args: Any?) = (main.application as MainApplication).reactHost.currentReactContext!!
        .callNativeMethod("Locke", method, Arguments.makeNativeArray(args.toList())) as PromiseImpl

    /**
     * Valid by default, with codeExchange always added from the backend; each parameter lets one
     * test break a single piece, such as the API key, the exchange URL or a required redirect.
     */
    private fun initialize(tokenExchange: Boolean = false, apiKey: String = "key1", redirects: Map<String, String> = REDIRECTS,
                           exchangeUrl: String = backend.clientAuthExchangeUrl) =
        call("initialize", mapOf("userPool" to "AU", "clientName" to "MYREA_CLIENT",
            "redirects" to redirects + ("codeExchange" to backend.codeExchangeUrl),
            "clientAuthExchange" to exchangeUrl, "clientAuthHeaders" to mapOf("x-api-key" to apiKey),
            "toggles" to mapOf("useTokenExchangeFlow" to tokenExchange)))

    /** JS calls signIn or signUp: the hosted screen starts and opens the page in a Custom Tab, which covers it. */
    private fun open(method: String): Pair<PromiseImpl, ActivityController<HostedAuthenticationActivity>> {
        val promise = call(method)
        // The module's call leaves the hosted screen's intent as main's next started activity;
        // setup takes the screen to resumed and pause then stands for the tab covering it, so a
        // later resume means the user came back.
        val screen = Robolectric.buildActivity(HostedAuthenticationActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        return promise to screen.pause()
    }

    /** The browser fetches the tab's page and posts its form. */
    private fun post(screen: ActivityController<*>, username: String, password: String): Response {
        val page = shadowOf(screen.get()).nextStartedActivity.dataString!!
        assertEquals(200, browse(page).code)
        // The form posts the page's own query string back with the credentials, so the parameters
        // the page was opened with reach the server along with the login; on success the answer is
        // a redirect to the app's callback URL.
        return browse(page, Uri.parse(page).encodedQuery + "&username=$username&password=$password")
    }

    /**
     * Sends a GET when form is null and a urlencoded POST otherwise; execute runs synchronously.
     */
    private fun browse(url: String, form: String? = null) = browser.newCall(Request.Builder().url(url)
        .apply { form?.let { post(it.toRequestBody("application/x-www-form-urlencoded".toMediaType())) } }.build()).execute()

    /** The browser returns to the app: the URL resolves to the hosted screen and comes to it as a new intent. */
    private fun callback(screen: ActivityController<*>, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Checks that the manifest routes the callback URL to the hosted screen, as a browser
        // redirect would, before delivering it.
        assertEquals(HostedAuthenticationActivity::class.java.name, main.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // newIntent comes before resume, the order in which Android hands a new intent to a paused
        // activity.
        screen.newIntent(intent).resume()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Up to 500 rounds of idling then sleeping 10 ms, about 5 seconds, so other threads can
        // post back; on timeout it returns silently and the following asserts fail.
        repeat(500) { shadowOf(Looper.getMainLooper()).idle(); if (done()) return; Thread.sleep(10) }
    }

    /** The default flow to its end: callback, then the code exchange screen; returns the promise and the session. */
    private fun byCodeExchange(method: String, username: String): Pair<PromiseImpl, String> {
        initialize()
        val (promise, screen) = open(method)
        callback(screen, post(screen, username, PASSWORD).header("Location")!!)
        assertTrue(screen.get().isFinishing)
        // After the callback the hosted screen finishes and starts the code exchange screen, whose
        // class is read from that intent.
        val intent = shadowOf(screen.get()).nextStartedActivity
        // Class.forName gives Class<*>, which buildActivity cannot take without this cast.
        @Suppress("UNCHECKED_CAST")
        val exchange = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        idleUntil { promise.isSettled }
        assertTrue(exchange.isFinishing)
        // The session is the text after session= in the cookies stored for the code exchange URL;
        // tests look it up on the identity server.
        return promise to CookieManager.getInstance().getCookie(backend.codeExchangeUrl).substringAfter("session=")
    }

    private fun byTokenExchange(apiKey: String, exchangeUrl: String = backend.clientAuthExchangeUrl): PromiseImpl {
        initialize(tokenExchange = true, apiKey = apiKey, exchangeUrl = exchangeUrl)
        val (promise, screen) = open("signIn")
        callback(screen, post(screen, USER, PASSWORD).header("Location")!!)
        // No exchange screen in this flow: the hosted screen itself finishes once the promise
        // settles.
        idleUntil { promise.isSettled && screen.get().isFinishing }
        assertTrue(screen.get().isFinishing)
        return promise
    }

    @Test
    fun initializeRejectsWithoutARequiredRedirect() {
        // A full config settles as resolved at once, without idling the looper.
        assertTrue(initialize().let { it.isSettled && !it.isRejected })
        val config = Locke.instance.config
        // With the token exchange toggle on and setupUser removed, initialize rejects, and
        // assertSame shows the config from the first call stays in place.
        val promise = initialize(tokenExchange = true, redirects = REDIRECTS - "setupUser")
        assertEquals("Locke config: missing or unknown redirects.setupUser", promise.message)
        assertSame(config, Locke.instance.config)
    }

    @Test
    fun signInByCodeExchangeStoresTheSessionCookie() {
        val (promise, session) = byCodeExchange("signIn", USER)
        assertFalse(promise.isRejected)
        // The code exchange flow resolves with no value; the proof of sign-in is the session
        // cookie.
        assertNull(promise.value)
        assertEquals(USER, identity.sessionUser(session))
    }

    @Test
    fun signUpMakesTheAccountAndSignsIn() {
        val (promise, session) = byCodeExchange("signUp", "new@example.com")
        assertFalse(promise.isRejected)
        assertEquals("new@example.com", identity.sessionUser(session))
    }

    @Test
    fun logoutEndsTheSession() {
        val session = byCodeExchange("signIn", USER).second
        var result: Result<LogoutResponse>? = null
        LogoutRequest().logout { result = it }
        idleUntil { result != null }
        assertTrue(result is Result.Success)
        assertNull(identity.sessionUser(session))
    }

    @Test
    fun signInByTokenExchangeResolvesWithTheClientExchangeText() {
        val promise = byTokenExchange("key1")
        assertFalse(promise.isRejected)
        // The promise value is the text of the client auth exchange, here JSON carrying the
        // signed-in username.
        assertEquals(USER, JSONObject(promise.value as String).getString("username"))
    }

    @Test
    fun refusedClientExchangeRejects() {
        val promise = byTokenExchange("wrong")
        assertTrue(promise.isRejected)
        assertTrue(promise.message, promise.message.startsWith("Code: 401"))
        // A second run with an empty exchange URL rejects with its own message.
        assertEquals("Client auth exchange url or headers not available", byTokenExchange("key1", exchangeUrl = "").message)
    }

    @Test
    fun wrongPasswordShowsThePageAgainAndLeavingTheTabClosesTheScreen() {
        initialize()
        val (promise, screen) = open("signIn")
        val answer = post(screen, USER, "wrong")
        // No Location header means no redirect back to the app; the page is served again with the
        // error text.
        assertNull(answer.header("Location"))
        assertTrue(answer.body!!.string().contains("Incorrect email or password."))
        // Resuming without a callback stands for the user leaving the tab: the screen finishes
        // while the promise stays pending.
        screen.resume()
        assertTrue(screen.get().isFinishing)
        assertFalse(promise.isSettled)
    }

    @Test
    fun callbackWithoutCodeOpensTheErrorPage() {
        initialize()
        val (promise, screen) = open("signIn")
        val page = Uri.parse(shadowOf(screen.get()).nextStartedActivity.dataString)
        // A callback with error and no code settles nothing; the screen opens the identity
        // server's /api/callback page with the login page's code_challenge and the error passed
        // on.
        callback(screen, "agentnet://auth?error=access_denied")
        val error = Uri.parse(shadowOf(screen.get()).nextStartedActivity.dataString)
        assertEquals("${identity.url}/api/callback", error.toString().substringBefore('?'))
        assertEquals(page.getQueryParameter("code_challenge"), error.getQueryParameter("code_challenge"))
        assertEquals("access_denied", error.getQueryParameter("error"))
        assertFalse(screen.get().isFinishing || promise.isSettled)
    }

    companion object {
        private const val USER = "user@example.com"
        private const val PASSWORD = "secret1"
        /**
         * initialize adds codeExchange to these four.
         */
        private val REDIRECTS = mapOf("auth" to "agentnet://auth", "forgotPassword" to "agentnet://forgot",
            "logout" to "agentnet://logout", "setupUser" to "agentnet://done")
    }
}
