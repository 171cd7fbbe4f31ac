/*
 * Checks how Config turns a user pool, client name, redirects, toggles and tracking into Locke
 * URLs, and how LinkGenerator merges query parameters. Each test builds a Config through the
 * shared helper and parses the produced string with Uri to inspect its path, query and fragment.
 * Social and token-exchange toggles, PKCE values and tracking parameters are each traced into the
 * links where they should appear.
 */
package au.com.bratebex.locke.config

import android.net.Uri
import au.com.bratebex.locke.common.utils.PKCE
import au.com.bratebex.locke.config.params.SimpleParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.MessageDigest
import java.util.Base64

/** The rules the Locke links rest on. */
@RunWith(RobolectricTestRunner::class)
class LinkRulesTest {
    /**
     * The tests read three of these: the third as logout_uri, the fourth as the forgot-password
     * redirect_uri, and the fifth as the redirect_uri inside the account-settings redirect_path.
     */
    private val redirects = Redirects("app://auth", "https://app.example/exchange", "app://logout", "app://forgot", "app://done")
    /**
     * Carries both a profile/env pair and a full context, so params also holds a context entry.
     */
    private val tracking = TrackingConfig("p1", "prod", TrackingContext(ExternalUserContext(mixpanelUid = "m1"), UserContext(isLoggedIn = true, lockeId = "l1")))

    /**
     * Toggles and tracking default to null. The fixed language "en" surfaces as lang=en in the
     * forgot-password link.
     */
    private fun config(toggles: Map<String, Boolean>? = null, tracking: TrackingConfig? = null) =
        Config(Config.UserPool.AU, Config.ClientName.MYREA_CLIENT, redirects, tracking, toggles = toggles, language = "en")

    @Test
    fun linkToBuildsEachRelationWithSortedParameters() {
        val config = config()
        // Parameters come out in alphabetical order and are percent-encoded. For example, ':'
        // becomes %3A and '/' becomes %2F.
        assertEquals("https://accounts.site-au.example/logout?client_id=%3CMYREA_CLIENT_ID%3E&logout_uri=app%3A%2F%2Flogout",
            config.linkTo(Config.LinkRelation.Logout))
        assertEquals("https://accounts.site-au.example/forgotPassword?client_id=%3CMYREA_CLIENT_ID%3E&lang=en&redirect_uri=app%3A%2F%2Fforgot&response_type=code",
            config.linkTo(Config.LinkRelation.ForgotPassword))
        // Token exchange gets a bare URL with no query at all.
        assertEquals("https://api.identity.example/au/v1/token", config.linkTo(Config.LinkRelation.TokenExchange))

        // PKCE draws a fresh verifier on each run, so the expected challenge is recomputed from it
        // below rather than written as a constant.
        val pkce = PKCE()
        val login = config.linkTo(Config.LinkRelation.Login(pkce, ClickThroughSource("button", "home", "cta"), "forgot"))
        val uri = Uri.parse(login)
        assertEquals("/login", uri.path)
        assertEquals("forgot", uri.fragment)
        // Sorting the names and comparing them with their original order proves the login query is
        // already sorted.
        assertEquals(uri.queryParameterNames.sorted(), uri.queryParameterNames.toList())
        // S256 here means the unpadded URL-safe Base64 of the raw SHA-256 digest of the verifier's
        // bytes.
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(pkce.codeVerifier.toByteArray()))
        assertEquals(challenge, uri.getQueryParameter("code_challenge"))
        assertEquals("S256", uri.getQueryParameter("code_challenge_method"))
        // Of the ClickThroughSource fields, only the second is checked, and it surfaces as
        // sourcePage.
        assertEquals("home", uri.getQueryParameter("sourcePage"))
        assertEquals("1", uri.getQueryParameter("contract_version"))
        assertEquals("/signup", Uri.parse(config.linkTo(Config.LinkRelation.SignUp())).path)
    }

    @Test
    fun linkGeneratorSortsAndLetsTheUrlQueryWin() {
        // The URL's own b=url beats the provider's b=provider. The provider's a is kept, keys are
        // sorted to a, b, z, and the fragment is appended after '#'.
        assertEquals("https://h.example/p?a=provider&b=url&z=1#f",
            LinkGenerator("https://h.example/p?z=1&b=url", SimpleParams(mapOf("b" to "provider", "a" to "provider")), "f").url)
    }

    @Test
    fun socialTogglesReachOnlyLoginAndSignUp() {
        val config = config(mapOf("enableConsumerFacebookSocialQA" to true, "enableConsumerGoogleSocialQA" to false, "enableSocial" to false))
        val signUp = Uri.parse(config.linkTo(Config.LinkRelation.SignUp()))
        // A true toggle becomes the literal string "true".
        assertEquals("true", signUp.getQueryParameter("enable_social_facebook_login"))
        // A false toggle leaves its parameter out entirely rather than sending "false".
        assertNull(signUp.getQueryParameter("enable_social_google_login"))
        assertEquals("0", signUp.getQueryParameter("contract_version"))
        // Forgot-password links never receive the social parameters, even with the same toggles.
        assertNull(Uri.parse(config.linkTo(Config.LinkRelation.ForgotPassword)).getQueryParameter("enable_social_facebook_login"))
        assertEquals(true, config(mapOf("useTokenExchangeFlow" to true)).useTokenExchangeFlow)
        // With no toggle map at all, the flag reads as false.
        assertEquals(false, config().useTokenExchangeFlow)
    }

    @Test
    fun trackingContextIsUrlSafeBase64Json() {
        val params = tracking.params
        assertEquals("p1", params["profile"])
        // The context decodes to JSON with an external_user entry and a user entry, each holding a
        // schema string and a data object. isLoggedIn = true is written as "logged_in".
        assertEquals("""{"external_user":{"schema":"iglu:au.com.bratebex/external_user/jsonschema/1-0-1","data":{"mixpanel_uid":"m1"}},""" +
            """"user":{"schema":"iglu:au.com.bratebex/user/jsonschema/2-0-3","data":{"user_login_status":"logged_in","locke_id":"l1"}}}""",
            String(Base64.getUrlDecoder().decode(params["context"])))
        // A null context drops the context key, leaving only profile and env.
        assertEquals(setOf("profile", "env"), TrackingConfig("p1", "prod", null).params.keys)
    }

    @Test
    fun accountSettingsParametersFoldIntoRedirectPath() {
        // The tracking here has no context, so only profile and env join the redirect_path
        // parameters.
        val config = config(tracking = TrackingConfig("p1", "prod", null))
        val setup = Uri.parse(config.linkTo(Config.LinkRelation.SetupUser))
        // Clearing the query shows the settings host's authenticate endpoint. All routing
        // information lives in the single redirect_path parameter.
        assertEquals("https://settings.accounts.site-au.example/api/authenticate", setup.buildUpon().clearQuery().toString())
        // getQueryParameter returns the decoded value: the target path plus its own sorted
        // parameters, with the fifth redirect as redirect_uri.
        assertEquals("/setup?attributes=mfa,phone_number&env=prod&platform=android&profile=p1&redirect_uri=app://done&webview=true",
            setup.getQueryParameter("redirect_path"))
        // The email-update path drops attributes and adds sdk_version, keeping the same sorted
        // layout.
        assertEquals("/email/update?env=prod&platform=android&profile=p1&redirect_uri=app://done&sdk_version=4.2.1&webview=true",
            Uri.parse(config.linkTo(Config.LinkRelation.UpdateEmail)).getQueryParameter("redirect_path"))
    }
}
