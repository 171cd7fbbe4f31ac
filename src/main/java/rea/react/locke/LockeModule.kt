/*
 * Bridges the Locke sign-in library to JavaScript under the module name Locke. getConstants
 * exports the accepted user-pool and client-name strings, each mapped to itself, so script code
 * can pass them back to initialize. initialize turns a JS config map into a Locke Config and
 * rejects its promise on the first missing or unknown required value; otherwise it calls
 * Locke.instance.init and resolves with null. signIn and signUp open a Locke screen on the current
 * AppCompatActivity and install a LockeListener as the shared Locke.instance.eventListener, which
 * settles the caller's promise when login succeeds or fails.
 */
package rea.react.locke

import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.Locke
import au.com.bratebex.locke.LockeEventListener
import au.com.bratebex.locke.config.Config
import au.com.bratebex.locke.config.Config.ClientName
import au.com.bratebex.locke.config.Config.UserPool
import au.com.bratebex.locke.config.Redirects
import au.com.bratebex.locke.tokenexchange.AuthExchangeResponse
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import okio.ByteString.Companion.toByteString
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * The annotation's name and hasConstants agree with getName and hasConstants below, which return
 * REACT_CLASS and true.
 */
@ReactModule(name = LockeModule.REACT_CLASS, hasConstants = true)
class LockeModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return REACT_CLASS
  }

  /**
   * Builds a fresh map on each call. Each inner map has key equal to value, so UserPool.MY_DEV in
   * JS is "MY_DEV", which the when blocks in initialize match. An entry added here also needs a
   * branch there.
   */
  override fun getConstants(): Map<String, Any>? {
    val constants: MutableMap<String, Any> = HashMap()

    constants["UserPool"] = mapOf(
      Pair(USER_POOL_AU, USER_POOL_AU),
      Pair(USER_POOL_AU_DEV, USER_POOL_AU_DEV),
      Pair(USER_POOL_MY, USER_POOL_MY),
      Pair(USER_POOL_MY_DEV, USER_POOL_MY_DEV),
      Pair(USER_POOL_HK, USER_POOL_HK),
      Pair(USER_POOL_HK_DEV, USER_POOL_HK_DEV),
    )

    // Client strings come from enum names in the companion, so they always equal the ClientName
    // constant names that initialize maps back.
    constants["ClientName"] = mapOf(
      Pair(
        CLIENT_LOCKE_EXAMPLE_MOBILE_API_CLIENT,
        CLIENT_LOCKE_EXAMPLE_MOBILE_API_CLIENT,
      ),
      Pair(
        CLIENT_CXSS_API_CLIENT,
        CLIENT_CXSS_API_CLIENT,
      ),
      Pair(
        CLIENT_MYREA_CLIENT,
        CLIENT_MYREA_CLIENT,
      ),
      Pair(
        CLIENT_REA_ASIA_CONSUMER_MOBILE_STAGING,
        CLIENT_REA_ASIA_CONSUMER_MOBILE_STAGING,
      ),
      Pair(
        CLIENT_REA_ASIA_CONSUMER_MOBILE,
        CLIENT_REA_ASIA_CONSUMER_MOBILE,
      ),
      Pair(
        CLIENT_IPROPERTY_MOBILE,
        CLIENT_IPROPERTY_MOBILE,
      ),
      Pair(
        CLIENT_IPROPERTY_MOBILE_INTERNAL,
        CLIENT_IPROPERTY_MOBILE_INTERNAL,
      ),
      Pair(
        CLIENT_IPROPERTY_PRO_MOBILE,
        CLIENT_IPROPERTY_PRO_MOBILE,
      ),
      Pair(
        CLIENT_IPROPERTY_PRO_MOBILE_INTERNAL,
        CLIENT_IPROPERTY_PRO_MOBILE_INTERNAL,
      ),
      Pair(
        CLIENT_SQUAREFOOT_MOBILE,
        CLIENT_SQUAREFOOT_MOBILE,
      ),
      Pair(
        CLIENT_SQUAREFOOT_MOBILE_INTERNAL,
        CLIENT_SQUAREFOOT_MOBILE_INTERNAL,
      ),
      Pair(CLIENT_SQUAREFOOT_PRO_MOBILE,
        CLIENT_SQUAREFOOT_PRO_MOBILE,
      ),
      Pair(CLIENT_SQUAREFOOT_PRO_MOBILE_INTERNAL,
        CLIENT_SQUAREFOOT_PRO_MOBILE_INTERNAL,
      ),
    )

    return constants
  }

  override fun hasConstants(): Boolean {
    return true
  }

  @ReactMethod
  fun initialize(config: ReadableMap, promise: Promise) {
    // A missing or unknown required value rejects the promise and leaves Locke as it was.
    fun invalid(key: String) = promise.reject(Throwable("Locke config: missing or unknown $key"))

    // Only the six strings exported under the UserPool constant are matched.
    val userPool = when (if (config.hasKey(KEY_USER_POOL)) config.getString(KEY_USER_POOL) else null) {
      // Matching is exact: {userPool: "HK"} gives UserPool.HK, while "hk" or an absent key reaches
      // else.
      USER_POOL_AU -> UserPool.AU
      USER_POOL_AU_DEV -> UserPool.AU_DEV
      USER_POOL_MY -> UserPool.MY
      USER_POOL_MY_DEV -> UserPool.MY_DEV
      USER_POOL_HK -> UserPool.HK
      USER_POOL_HK_DEV -> UserPool.HK_DEV
      else -> return invalid(KEY_USER_POOL)
    }

    // An absent key yields null, which matches no branch. The non-local return then exits
    // initialize with the rejected promise.
    val clientName = when (if (config.hasKey(KEY_CLIENT_NAME)) config.getString(KEY_CLIENT_NAME) else null) {
      CLIENT_LOCKE_EXAMPLE_MOBILE_API_CLIENT -> ClientName.LOCKE_EXAMPLE_MOBILE_API_CLIENT
      CLIENT_CXSS_API_CLIENT -> ClientName.CXSS_API_CLIENT
      CLIENT_MYREA_CLIENT -> ClientName.MYREA_CLIENT
      CLIENT_REA_ASIA_CONSUMER_MOBILE_STAGING -> ClientName.REA_ASIA_CONSUMER_MOBILE_STAGING
      CLIENT_REA_ASIA_CONSUMER_MOBILE -> ClientName.REA_ASIA_CONSUMER_MOBILE
      CLIENT_IPROPERTY_MOBILE -> ClientName.IPROPERTY_MOBILE
      CLIENT_IPROPERTY_MOBILE_INTERNAL -> ClientName.IPROPERTY_MOBILE_INTERNAL
      CLIENT_IPROPERTY_PRO_MOBILE -> ClientName.IPROPERTY_PRO_MOBILE
      CLIENT_IPROPERTY_PRO_MOBILE_INTERNAL -> ClientName.IPROPERTY_PRO_MOBILE_INTERNAL
      CLIENT_SQUAREFOOT_MOBILE -> ClientName.SQUAREFOOT_MOBILE
      CLIENT_SQUAREFOOT_MOBILE_INTERNAL -> ClientName.SQUAREFOOT_MOBILE_INTERNAL
      CLIENT_SQUAREFOOT_PRO_MOBILE -> ClientName.SQUAREFOOT_PRO_MOBILE
      CLIENT_SQUAREFOOT_PRO_MOBILE_INTERNAL -> ClientName.SQUAREFOOT_PRO_MOBILE_INTERNAL
      else -> return invalid(KEY_CLIENT_NAME)
    }

    // Every redirect key is required. If any is missing or not a string, the promise is rejected
    // before Locke.init runs.
    val redirectsMap = if (config.hasKey("redirects")) config.getMap("redirects") else null
    if (redirectsMap == null) {
      return invalid("redirects")
    }
    // Each check returns at the first absent value, so the rejection names only the first missing
    // redirect, in the order auth, codeExchange, forgotPassword, logout, setupUser.
    val auth = if (redirectsMap.hasKey("auth")) redirectsMap.getString("auth") else null
    if (auth == null) {
      return invalid("redirects.auth")
    }
    val codeExchange = if (redirectsMap.hasKey("codeExchange")) redirectsMap.getString("codeExchange") else null
    if (codeExchange == null) {
      return invalid("redirects.codeExchange")
    }
    val forgotPassword = if (redirectsMap.hasKey("forgotPassword")) redirectsMap.getString("forgotPassword") else null
    if (forgotPassword == null) {
      return invalid("redirects.forgotPassword")
    }
    val logout = if (redirectsMap.hasKey("logout")) redirectsMap.getString("logout") else null
    if (logout == null) {
      return invalid("redirects.logout")
    }
    val setupUser = if (redirectsMap.hasKey("setupUser")) redirectsMap.getString("setupUser") else null
    if (setupUser == null) {
      return invalid("redirects.setupUser")
    }

    // Headers are optional. A present map is copied key by key, and a null header value makes the
    // !! throw rather than reject through invalid.
    var clientAuthHeaders: HashMap<String, String>? = null
    val clientAuthHeadersMap = if (config.hasKey("clientAuthHeaders")) config.getMap("clientAuthHeaders") else null
    if (clientAuthHeadersMap != null) {
      clientAuthHeaders = HashMap()
      val headerKeys = clientAuthHeadersMap.keySetIterator()
      while (headerKeys.hasNextKey()) {
        val headerKey = headerKeys.nextKey()
        clientAuthHeaders[headerKey] = clientAuthHeadersMap.getString(headerKey)!!
      }
    }
    // An absent clientAuthHeaders entry still passes Config an empty map, never null.
    if (clientAuthHeaders == null) {
      clientAuthHeaders = HashMap()
    }

    // Unlike the headers, clientAuthExchange is required.
    val clientAuthExchange = if (config.hasKey("clientAuthExchange")) config.getString("clientAuthExchange") else null
    if (clientAuthExchange == null) {
      return invalid("clientAuthExchange")
    }

    // language and toggles stay null when absent and are passed on as null.
    val language = if (config.hasKey("language")) config.getString("language") else null
    var toggles: MutableMap<String, Boolean>? = null
    val togglesMap = if (config.hasKey("toggles")) config.getMap("toggles") else null
    if (togglesMap != null) {
      // LinkedHashMap keeps the toggles in the order the key iterator returns them. Each value is
      // read with getBoolean.
      toggles = LinkedHashMap()
      val toggleKeys = togglesMap.keySetIterator()
      while (toggleKeys.hasNextKey()) {
        val toggle = toggleKeys.nextKey()
        toggles[toggle] = togglesMap.getBoolean(toggle)
      }
    }

    // Redirects takes its values by position, and logout comes before forgotPassword here, unlike
    // the order they were read, so any reordering must follow the Redirects constructor. The named
    // arguments after it can go in any order.
    val lockeConfig = Config(
      userPool,
      clientName,
      Redirects(
        auth,
        codeExchange,
        logout,
        forgotPassword,
        setupUser,
      ),
      clientAuthHeaders = clientAuthHeaders,
      clientAuthExchange = clientAuthExchange,
      toggles = toggles,
      language = language,
    )

    // Locke.instance is shared by every call. An exception from init is not caught here, so the
    // promise below is resolved only after init returns.
    Locke.instance.init(reactContext, lockeConfig)

    promise.resolve(null)
  }

  @ReactMethod
  fun signIn(promise: Promise) {
    // as? yields null both when no activity is current and when it is not an AppCompatActivity,
    // and either case rejects.
    val activity = reactContext.currentActivity as? AppCompatActivity
    // The let lambda ends in an assignment, so it returns Unit, not null. The ?: branch therefore
    // runs only when activity is null.
    activity?.let {
      Locke.instance.presentLogin(it)
      // Assigning a new listener replaces any earlier one, so a still-pending promise from a
      // previous signIn or signUp is no longer reachable from Locke.
      Locke.instance.eventListener = LockeListener(promise)
    } ?: promise.reject(Throwable("Unable to retrive AppCompactActivity"))
  }

  @ReactMethod
  fun signUp(promise: Promise) {
    val activity = reactContext.currentActivity as? AppCompatActivity
    activity?.let {
      // This follows the same flow as signIn but opens account creation, and its promise settles
      // only through LockeListener's login success or failure callbacks.
      Locke.instance.presentCreateAccount(it)
      Locke.instance.eventListener = LockeListener(promise)
    } ?: promise.reject(Throwable("Unable to retrieve AppCompactActivity"))
  }

  companion object {
    /**
     * Keys read from the JS config map, and the user-pool literals exported by getConstants and
     * matched in initialize.
     */
    private const val KEY_CLIENT_NAME = "clientName"
    private const val KEY_USER_POOL = "userPool"
    const val REACT_CLASS = "Locke"
    private const val USER_POOL_AU = "AU"
    private const val USER_POOL_AU_DEV = "AU_DEV"
    private const val USER_POOL_HK = "HK"
    private const val USER_POOL_HK_DEV = "HK_DEV"
    private const val USER_POOL_MY = "MY"
    private const val USER_POOL_MY_DEV = "MY_DEV"
    /**
     * These are val, not const, because an enum's name is not a compile-time constant. For
     * example, ClientName.MYREA_CLIENT gives "MYREA_CLIENT".
     */
    private val CLIENT_LOCKE_EXAMPLE_MOBILE_API_CLIENT = ClientName.LOCKE_EXAMPLE_MOBILE_API_CLIENT.name
    private val CLIENT_CXSS_API_CLIENT = ClientName.CXSS_API_CLIENT.name
    private val CLIENT_MYREA_CLIENT = ClientName.MYREA_CLIENT.name
    private val CLIENT_REA_ASIA_CONSUMER_MOBILE_STAGING = ClientName.REA_ASIA_CONSUMER_MOBILE_STAGING.name
    private val CLIENT_REA_ASIA_CONSUMER_MOBILE = ClientName.REA_ASIA_CONSUMER_MOBILE.name
    private val CLIENT_IPROPERTY_MOBILE = ClientName.IPROPERTY_MOBILE.name
    private val CLIENT_IPROPERTY_MOBILE_INTERNAL = ClientName.IPROPERTY_MOBILE_INTERNAL.name
    private val CLIENT_IPROPERTY_PRO_MOBILE = ClientName.IPROPERTY_PRO_MOBILE.name
    private val CLIENT_IPROPERTY_PRO_MOBILE_INTERNAL = ClientName.IPROPERTY_PRO_MOBILE_INTERNAL.name
    private val CLIENT_SQUAREFOOT_MOBILE = ClientName.SQUAREFOOT_MOBILE.name
    private val CLIENT_SQUAREFOOT_MOBILE_INTERNAL = ClientName.SQUAREFOOT_MOBILE_INTERNAL.name
    private val CLIENT_SQUAREFOOT_PRO_MOBILE = ClientName.SQUAREFOOT_PRO_MOBILE.name
    private val CLIENT_SQUAREFOOT_PRO_MOBILE_INTERNAL = ClientName.SQUAREFOOT_PRO_MOBILE_INTERNAL.name
  }

  /**
   * Holds the one promise of the signIn or signUp call that created it, and only the login success
   * and failure callbacks settle it.
   */
  private class LockeListener(private val promise: Promise) : LockeEventListener {
    override fun onForgotPasswordShown() {
      TODO("not implemented")
    }

    override fun onForgotPasswordSuccess() {
      TODO("not implemented")
    }

    override fun onForgotPasswordFailure(error: Throwable) {
      TODO("not implemented")
    }

    override fun onLoginShown() {
      TODO("not implemented")
    }

    /**
     * A null auth or null data resolves the promise with null rather than a string.
     */
    override fun onLoginSuccess(auth: AuthExchangeResponse?) {
      // Clearing the shared listener first detaches this listener before its promise is settled.
      Locke.instance.eventListener = null
      // Resolves with the exchanged auth payload decoded as UTF-8 text
      promise.resolve(auth?.data?.let { it.toByteString(0, it.size) }?.utf8())
    }

    override fun onLoginFailure(error: Throwable) {
      // This detaches in the same way as onLoginSuccess, then rejects with the Throwable Locke
      // reported.
      Locke.instance.eventListener = null
      promise.reject(error)
    }

    override fun onUpdatePasswordCancel() {
      TODO("Not yet implemented")
    }

    override fun onUpdatePasswordSuccess() {
      TODO("Not yet implemented")
    }

    override fun onUpdateEmailCancel() {
      TODO("Not yet implemented")
    }

    override fun onUpdateEmailSuccess() {
      TODO("Not yet implemented")
    }

    override fun onUpdatePhoneNumberSuccess() {
      TODO("not implemented")
    }

    override fun onUpdatePhoneNumberCancel() {
      TODO("not implemented")
    }

    override fun onSetupMfaSuccess() {
      TODO("not implemented")
    }

    override fun onSetupMfaCancel() {
      TODO("not implemented")
    }
  }
}
