/*
 * Builds the URLs an Android client opens or calls for sign-in, sign-up, logout, password reset,
 * account-settings changes and token exchange. A Config pairs a UserPool, which supplies the base
 * URLs for hosted pages, the API and error callbacks, with a ClientName, which supplies the client
 * id. It also holds redirect targets, tracking data and a map of boolean toggles. Callers pass a
 * LinkRelation to linkTo, which picks a base URL, wraps the redirect and client data in the
 * matching params object and hands both to LinkGenerator for the final string. UserPool URLs read
 * the locke.host system property on every access, so changing that property affects later links
 * without rebuilding Config.
 */
package au.com.bratebex.locke.config

import android.net.Uri
import au.com.bratebex.locke.common.utils.PKCE
import au.com.bratebex.locke.config.params.ForgotPasswordParams
import au.com.bratebex.locke.config.params.HostedUIParams
import au.com.bratebex.locke.config.params.LogoutParams
import au.com.bratebex.locke.config.params.SetupUserParams
import au.com.bratebex.locke.config.params.UpdateEmailParams
import au.com.bratebex.locke.config.params.UpdatePasswordParams
import au.com.bratebex.locke.config.params.UpdatePhoneNumberParams
import java.io.Serializable

/**
 * Holds no mutable state, and every derived value is recomputed from the constructor arguments on
 * access. A null toggles map behaves as if every toggle key were absent.
 */
class Config(
    private val userPool: UserPool,
    private val clientName: ClientName,
    val redirects: Redirects,
    val trackingConfig: TrackingConfig? = null,
    val clientAuthExchange: String? = null,
    val clientAuthHeaders: Map<String, String>? = null,
    private val toggles: Map<String, Boolean>? = null,
    private val language: String? = null
) {
    /**
     * value is the client's name string, while clientId is a separate lookup kept in the when
     * below. That when has no else branch, so adding a constant will not compile until its id is
     * mapped.
     */
    enum class ClientName(val value: String) {

        LOCKE_EXAMPLE_MOBILE_API_CLIENT("locke-example-mobile-api-client"),
        LOCKE_SOCIAL_TEST_CLIENT("locke-social-test-client"),
        LOCKE_SOCIAL_TEST_DEV_CLIENT("locke-social-test-dev-client"),

        CXSS_API_CLIENT("cxss-api-client"),
        MYREA_CLIENT("myrea-client"),
        CONSUMER_TEST_CLIENT("consumer-test-client"),

        REA_ASIA_CONSUMER_MOBILE_STAGING("rea-asia-consumer-mobile-staging"),
        REA_ASIA_CONSUMER_MOBILE("rea-asia-consumer-mobile"),

        IPROPERTY_MOBILE("iproperty-mobile"),
        IPROPERTY_MOBILE_INTERNAL("iproperty-mobile-internal"),
        IPROPERTY_PRO_MOBILE("iproperty-pro-mobile"),
        IPROPERTY_PRO_MOBILE_INTERNAL("iproperty-pro-mobile-internal"),

        SQUAREFOOT_MOBILE("squarefoot-mobile"),
        SQUAREFOOT_MOBILE_INTERNAL("squarefoot-mobile-internal"),
        SQUAREFOOT_PRO_MOBILE("squarefoot-pro-mobile"),
        SQUAREFOOT_PRO_MOBILE_INTERNAL("squarefoot-pro-mobile-internal"),

        RCA_MOBILE_ANDROID_CLIENT("rca-mobile-android-client"),
        RCA_MOBILE_CLIENT("rca-mobile-client");

        val clientId: String
            get() = when (this) {
                LOCKE_EXAMPLE_MOBILE_API_CLIENT -> "<LOCKE_EXAMPLE_MOBILE_API_CLIENT_ID>"
                LOCKE_SOCIAL_TEST_CLIENT -> "<LOCKE_SOCIAL_TEST_CLIENT_ID>"
                LOCKE_SOCIAL_TEST_DEV_CLIENT -> "<LOCKE_SOCIAL_TEST_DEV_CLIENT_ID>"
                CXSS_API_CLIENT -> "<CXSS_API_CLIENT_ID>"
                MYREA_CLIENT -> "<MYREA_CLIENT_ID>"
                CONSUMER_TEST_CLIENT -> "<CONSUMER_TEST_CLIENT_ID>"
                REA_ASIA_CONSUMER_MOBILE_STAGING -> "<REA_ASIA_CONSUMER_MOBILE_STAGING_ID>"
                REA_ASIA_CONSUMER_MOBILE -> "<REA_ASIA_CONSUMER_MOBILE_ID>"
                IPROPERTY_MOBILE -> "<IPROPERTY_MOBILE_ID>"
                IPROPERTY_MOBILE_INTERNAL -> "<IPROPERTY_MOBILE_INTERNAL_ID>"
                IPROPERTY_PRO_MOBILE -> "<IPROPERTY_PRO_MOBILE_ID>"
                IPROPERTY_PRO_MOBILE_INTERNAL -> "<IPROPERTY_PRO_MOBILE_INTERNAL_ID>"
                SQUAREFOOT_MOBILE -> "<SQUAREFOOT_MOBILE_ID>"
                SQUAREFOOT_MOBILE_INTERNAL -> "<SQUAREFOOT_MOBILE_INTERNAL_ID>"
                SQUAREFOOT_PRO_MOBILE -> "<SQUAREFOOT_PRO_MOBILE_ID>"
                SQUAREFOOT_PRO_MOBILE_INTERNAL -> "<SQUAREFOOT_PRO_MOBILE_INTERNAL_ID>"
                RCA_MOBILE_ANDROID_CLIENT -> "<RCA_MOBILE_ANDROID_CLIENT_ID>"
                RCA_MOBILE_CLIENT -> "<RCA_MOBILE_CLIENT_ID>"
            }

    }

    /**
     * value is a short pool key. Each of the three URL getters switches over all six constants, so
     * a new pool must be added to every one of them.
     */
    enum class UserPool(val value: String) {
        AU("au"),
        AU_DEV("auDev"),
        MY("my"),
        MY_DEV("myDev"),
        HK("hk"),
        HK_DEV("hkDev");

        /**
         * linkTo appends path segments such as login and logout to this with
         * Uri.Builder.appendPath, which adds a slash-separated segment after any existing path.
         */
        val baseHostedUrl: Uri
            get() = onThisMachine(when (this) {
                AU -> Uri.parse("https://accounts.site-au.example")
                AU_DEV -> Uri.parse("https://auth-au.api.identity-dev.example")
                MY -> Uri.parse("https://accounts.site-my.example")
                MY_DEV -> Uri.parse("https://accounts-dev.site-my.example")
                HK -> Uri.parse("https://accounts.site-hk.example")
                HK_DEV -> Uri.parse("https://auth-hk.api.identity-dev.example")
            })

        /**
         * Kept as a String rather than a Uri because linkTo builds the token endpoint by
         * concatenation. A path such as /au/v1 survives onThisMachine, since only the
         * scheme-and-host prefix is replaced.
         */
        val baseUrl: String
            get() = onThisMachine(when (this) {
                AU -> "https://api.identity.example/au/v1"
                AU_DEV -> "https://api.identity-dev.example/au/v1"
                MY -> "https://api.identity.example/my/v1"
                MY_DEV -> "https://api.identity-dev.example/my/v1"
                HK -> "https://api.identity.example/hk/v1"
                HK_DEV -> "https://api.identity-dev.example/hk/v1"
            })

        /**
         * Exposed to callers through Config.errorHandlingURL, and linkTo does not read it.
         */
        val errorHandlingURL: Uri
            get() = onThisMachine(when (this) {
                AU -> Uri.parse("https://settings.accounts.site-au.example/api/callback")
                AU_DEV -> Uri.parse("https://settings.identity-dev.site-au.example/api/callback")
                MY -> Uri.parse("https://settings.accounts.site-my.example/api/callback")
                MY_DEV -> Uri.parse("https://settings.accounts-dev.site-my.example/api/callback")
                HK -> Uri.parse("https://settings.accounts.site-hk.example/api/callback")
                HK_DEV -> Uri.parse("https://settings.identity-dev.site-hk.example/api/callback")
            })

        /**
         * The JVM system property locke.host (such as http://127.0.0.1:8080) takes the place of
         * the scheme and host of these URLs, pointing the SDK at that machine.
         */
        private fun onThisMachine(url: String): String =
            System.getProperty("locke.host")?.let { url.replaceFirst(Regex("^https://[^/]+"), it) } ?: url

        /**
         * Round-trips through the String overload, so a Uri gets the same host substitution. The
         * result is a newly parsed Uri, not the one passed in.
         */
        private fun onThisMachine(url: Uri): Uri = Uri.parse(onThisMachine(url.toString()))
    }

    companion object {
        /**
         * Used as is for the four account-settings relations. It is not built from userPool and
         * does not pass through onThisMachine, so neither the pool nor locke.host changes it.
         */
        private const val ACCOUNT_SETTINGS_AUTHENTICATE_URL: String =
            "https://settings.accounts.site-au.example/api/authenticate"
    }

    val clientId: String
        get() = this.clientName.clientId

    val apiBaseUrl: String
        get() = this.userPool.baseUrl

    val errorHandlingURL: Uri
        get() = this.userPool.errorHandlingURL

    /**
     * A missing key or a null toggles map gives false, so this flow is off unless a toggle turns
     * it on.
     */
    val useTokenExchangeFlow: Boolean
        get() {
            return this.toggles?.get("useTokenExchangeFlow") ?: false
        }

    /**
     * Defaults the opposite way from useTokenExchangeFlow: a missing key means true. Only an
     * explicit false adds contract_version=0 in linkTo.
     */
    private val enableSocial: Boolean
        get() = this.toggles?.get("enableSocial") ?: true

    /**
     * Builds toggleParams fresh on every call, so entries from one call never carry into the next.
     * Only the Login and SignUp branches read it. Every other branch builds its params from
     * redirects, trackingConfig and, for some relations, clientId and language.
     */
    fun linkTo(relation: LinkRelation): String {
        val toggleParams = mutableMapOf<String, String>()

        // toggles for social login
        if (this.toggles?.get("enableConsumerFacebookSocialQA") == true) {
            toggleParams["enable_social_facebook_login"] = "true"
        }
        if (this.toggles?.get("enableConsumerAppleSocialQA") == true) {
            toggleParams["enable_social_apple_login"] = "true"
        }
        if (this.toggles?.get("enableConsumerGoogleSocialQA") == true) {
            toggleParams["enable_social_google_login"] = "true"
        }
        // Example: toggles enableSocial=false and enableConsumerGoogleSocialQA=true produce both
        // enable_social_google_login=true and contract_version=0 in the same map.
        if (!this.enableSocial) {
            toggleParams["contract_version"] = "0"
        }

        // LinkRelation is sealed, so this when covers every subclass without an else. A new
        // relation will not compile until it gets a branch here.
        return when (relation) {
            is LinkRelation.Logout -> {
                val logoutUrl = userPool.baseHostedUrl
                    .buildUpon()
                    .appendPath("logout")
                    .build()
                    .toString()
                // Logout returns to redirects.logout. Unlike Login and SignUp, it sends no
                // tracking data, toggles or language.
                val logoutParams = LogoutParams(
                    clientId,
                    redirects.logout
                )
                LinkGenerator(
                    logoutUrl,
                    logoutParams
                ).url
            }

            is LinkRelation.Login -> {
                val loginUrl = userPool.baseHostedUrl
                    .buildUpon()
                    .appendPath("login")
                    .build()
                    .toString()
                // putAll runs after the toggle flags, so a PKCE key equal to a toggle key replaces
                // the toggle's value. Click-through params are added last and win over both. A
                // null clickThroughSource adds nothing.
                toggleParams.putAll(relation.pkce.codeChallengeParams)
                toggleParams.putAll(relation.clickThroughSource?.params ?: mapOf())
                val parameters = HostedUIParams(
                    clientId,
                    redirects.auth,
                    trackingConfig,
                    toggleParams,
                    this.language
                )
                // Login is the only relation that forwards a urlFragment to LinkGenerator, and
                // that fragment may be null.
                LinkGenerator(
                    loginUrl,
                    parameters,
                    relation.urlFragment
                ).url
            }

            is LinkRelation.SignUp -> {
                val signupUrl = userPool.baseHostedUrl
                    .buildUpon()
                    .appendPath("signup")
                    .build()
                    .toString()
                // Same merge order as Login. SignUp has no urlFragment, so LinkGenerator gets only
                // the url and params.
                toggleParams.putAll(relation.pkce.codeChallengeParams)
                toggleParams.putAll(relation.clickThroughSource?.params ?: mapOf())
                val parameters = HostedUIParams(
                    clientId,
                    redirects.auth,
                    trackingConfig,
                    toggleParams,
                    this.language
                )

                LinkGenerator(
                    signupUrl,
                    parameters
                ).url
            }

            is LinkRelation.ForgotPassword -> {
                val url = userPool.baseHostedUrl
                    .buildUpon()
                    .appendPath("forgotPassword")
                    .build()
                    .toString()
                // Sends clientId and language but no tracking data, with redirects.forgotPassword
                // as the return target.
                val params = ForgotPasswordParams(
                    clientId,
                    redirects.forgotPassword,
                    this.language
                )

                LinkGenerator(
                    url,
                    params
                ).url
            }

            is LinkRelation.SetupUser -> {
                // SetupUser and the three update relations all send redirects.setupUser and
                // trackingConfig to the same authenticate URL. They differ only in which params
                // class formats those values.
                val params = SetupUserParams(
                    redirects.setupUser,
                    trackingConfig
                )
                LinkGenerator(
                    ACCOUNT_SETTINGS_AUTHENTICATE_URL,
                    params
                ).url
            }

            is LinkRelation.UpdatePhoneNumber -> {
                val params = UpdatePhoneNumberParams(
                    redirects.setupUser,
                    trackingConfig
                )
                LinkGenerator(
                    ACCOUNT_SETTINGS_AUTHENTICATE_URL,
                    params
                ).url
            }

            is LinkRelation.UpdateEmail -> {
                val params = UpdateEmailParams(
                    redirects.setupUser,
                    trackingConfig
                )
                LinkGenerator(
                    ACCOUNT_SETTINGS_AUTHENTICATE_URL,
                    params
                ).url
            }

            is LinkRelation.UpdatePassword -> {
                val params = UpdatePasswordParams(
                    redirects.setupUser,
                    trackingConfig
                )
                LinkGenerator(
                    ACCOUNT_SETTINGS_AUTHENTICATE_URL,
                    params
                ).url
            }

            is LinkRelation.TokenExchange -> {
                // Plain string concatenation on apiBaseUrl: a pool base ending in /au/v1 yields
                // /au/v1/token. A locke.host override carries through, because apiBaseUrl has
                // already applied it.
                this.apiBaseUrl + "/token"
            }
        }
    }

    /**
     * Serializable lets a relation be written with Java serialization. The object subclasses carry
     * no data, while Login and SignUp carry their PKCE and click-through values.
     */
    sealed class LinkRelation : Serializable {
        object Logout : LinkRelation()
        /**
         * Each Login built without a pkce argument gets a new PKCE object from the default. The
         * code challenge that linkTo puts in the URL comes from that instance.
         */
        data class Login(
            val pkce: PKCE = PKCE(),
            val clickThroughSource: ClickThroughSource? = null,
            val urlFragment: String? = null,
        ) : LinkRelation()

        /**
         * Like Login, each SignUp built without a pkce argument gets its own new PKCE object,
         * whose challenge params linkTo merges into the signup URL.
         */
        data class SignUp(
            val pkce: PKCE = PKCE(),
            val clickThroughSource: ClickThroughSource? = null,
        ) : LinkRelation()

        object ForgotPassword : LinkRelation()

        object SetupUser : LinkRelation()

        object UpdatePhoneNumber : LinkRelation()

        object UpdateEmail : LinkRelation()

        object UpdatePassword : LinkRelation()

        object TokenExchange : LinkRelation()

    }
}
