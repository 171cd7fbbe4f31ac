/*
 * Exercises the IncognitoWebView view manager and the CookieManager module through the React
 * context that MainActivity sets up. view(props) runs the manager's createView and
 * updateProperties; tests then call the view's WebViewClient and WebChromeClient callbacks
 * directly, as the engine would, and read what the view sent to JS from the context's recorded
 * jsCalls, filtered per view and event. File chooser tests answer permission requests and activity
 * results through the activity's Robolectric shadow, and cookie tests call the module and idle the
 * main looper before reading the promise.
 */
package rea.react.webkit

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.eldelor.android.agentnet.MainActivity
import com.eldelor.android.agentnet.MainApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** The Incognito web view and its modules as AgentNet registers them. */
@RunWith(RobolectricTestRunner::class)
class IncognitoWebViewTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh MainActivity and a fresh
   * picked list.
   */
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  /**
   * Declared after activity so its setup has already run; the !! needs the React context that
   * exists by then.
   */
  private val context = app.reactHost.currentReactContext!!
  private val manager = context.getViewManager("IncognitoWebView") as IncognitoWebViewManager

  /**
   * Wraps the context with the activity, then applies all props as one ReadableMap through
   * updateProperties.
   */
  private fun view(props: Map<String, Any?>) = manager.createView(ThemedReactContext(context, activity)).also {
    manager.updateProperties(it, Arguments.makeNativeMap(props))
  }

  /**
   * Matches on view id and event name, so counts from two views never mix; e.g. onLoadStart of
   * view 5 is a call beginning RCTEventEmitter.receiveEvent(5, "onLoadStart".
   */
  private fun events(view: WebView, name: String) =
    context.jsCalls.filter { it.startsWith("RCTEventEmitter.receiveEvent(${view.id}, \"$name\"") }

  /**
   * A main-frame GET with a user gesture; the sub-resource test overrides isForMainFrame.
   */
  private fun request(url: String) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = mapOf<String, String>()
  }

  /** The engine's error for a request whose connection was refused. */
  private val connectionRefused = object : WebResourceError() {
    // ERROR_CONNECT, which the onError event reports as errorCode -6.
    override fun getErrorCode() = WebViewClient.ERROR_CONNECT
    override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
  }

  private fun call(method: String, vararg args: Any?): Any? {
    val promise = context.callNativeMethod("CookieManager", method, Arguments.makeNativeArray(args.toList())) as PromiseImpl
    // Idling first lets work posted to the main looper finish before the promise's value is read.
    shadowOf(Looper.getMainLooper()).idle()
    return promise.value
  }

  @Test
  fun propsReachTheViewAndPageEventsReachJs() {
    val url = "https://shop.example/cart"
    val view = view(mapOf(
      "source" to mapOf("uri" to url, "cookies" to listOf("sid=1")),
      "injectedJavaScript" to "javascript:ready()", "interceptLinks" to listOf("/logout$"),
      "onLoadStart" to true, "onLoadEnd" to true, "onError" to true, "onLinkPressed" to true))
    // Setting source loads the URI and stores its cookies for its origin.
    assertEquals(url, shadowOf(view).lastLoadedUrl)
    assertEquals("sid=1", android.webkit.CookieManager.getInstance().getCookie("https://shop.example"))
    assertTrue(view.shouldDispatchLoadStartEvent && view.shouldDispatchOnLinkPressedEvent)

    val client = shadowOf(view).webViewClient
    client.onPageStarted(view, url, null)
    client.onPageFinished(view, url)
    assertTrue(events(view, "onLoadStart").single().contains("\"url\":\"$url\""))
    assertTrue(events(view, "onLoadEnd").single().contains("\"canGoBack\":false"))
    // After onPageFinished the injected script is loaded as a javascript: URL, which becomes the
    // last loaded URL.
    assertEquals("javascript:ready()", shadowOf(view).lastLoadedUrl)

    client.onPageStarted(view, url, null)
    // Both the deprecated error callback and the request-based one are used for a main-frame load;
    // each gives one onError event, ERROR_HOST_LOOKUP showing as -2.
    @Suppress("DEPRECATION") client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url)
    client.onReceivedError(view, request(url), connectionRefused)
    client.onPageFinished(view, url)
    val errors = events(view, "onError")
    assertTrue(errors[0].contains("\"errorCode\":-2") && errors[0].contains("\"errorDescription\":\"net::ERR_NAME_NOT_RESOLVED\""))
    assertTrue(errors[1].contains("\"errorCode\":-6") && errors[1].contains("\"errorDescription\":\"net::ERR_CONNECTION_REFUSED\""))
    // Still one onLoadEnd: the main-frame load that reported errors sent none when it finished.
    assertEquals(1, events(view, "onLoadEnd").size)

    // /logout$ is a regex found in the URL; returning true keeps the WebView from loading the
    // link, which goes to JS as onLinkPressed.
    assertTrue(client.shouldOverrideUrlLoading(view, request("https://shop.example/logout")))
    assertTrue(events(view, "onLinkPressed").single().contains("https://shop.example/logout"))

    // An empty uri loads about:blank, while a URI with no host makes the view throw with this
    // message.
    assertEquals("about:blank", shadowOf(view(mapOf("source" to mapOf("uri" to "")))).lastLoadedUrl)
    assertEquals("invalid uri, missing Host", runCatching { view(mapOf("source" to mapOf("uri" to "mailto:a"))) }.exceptionOrNull()?.message)
  }

  @Test
  fun basicAuthAnswersWithTheSourceCredentials() {
    val view = view(mapOf("source" to mapOf("uri" to "https://intranet.example/",
      "authorization" to mapOf("basic" to mapOf("username" to "ann", "password" to "pw")))))
    val answers = mutableListOf<String>()
    val handler = object : HttpAuthHandler() {
      override fun useHttpAuthUsernamePassword() = true
      override fun proceed(username: String, password: String) { answers += "$username:$password" }
      override fun cancel() { answers += "cancel" }
    }
    val client = shadowOf(view).webViewClient
    client.onReceivedHttpAuthRequest(view, handler, "other.example", "realm")
    // Only a challenge from the source's host gets the credentials; the other host is cancelled,
    // and answers keeps the order of the two calls.
    client.onReceivedHttpAuthRequest(view, handler, "intranet.example", "realm")
    assertEquals(listOf("cancel", "ann:pw"), answers)
  }

  @Test
  fun failedSubResourceKeepsThePageLoad() {
    val url = "https://shop.example/"
    val view = view(mapOf("source" to mapOf("uri" to url), "onLoadEnd" to true, "onError" to true))
    val client = shadowOf(view).webViewClient
    // The same request but not for the main frame, as for an image on the page.
    val image = object : WebResourceRequest by request("https://shop.example/logo.png") { override fun isForMainFrame() = false }
    client.onPageStarted(view, url, null)
    client.onReceivedError(view, image, connectionRefused)
    client.onPageFinished(view, url)
    // Sub-resource errors are not reported and do not hold back onLoadEnd, unlike the main-frame
    // errors in the first test.
    assertEquals(0, events(view, "onError").size)
    assertEquals(1, events(view, "onLoadEnd").size)
  }

  @Test
  fun newWindowAnchorLinkIsReportedAsLinkPressed() {
    val view = view(mapOf("onLinkPressed" to true))
    val chrome = shadowOf(view).webChromeClient
    // The message carries a WebViewTransport, which onCreateWindow must fill with a web view for
    // the window to open.
    val dialog = Message.obtain(Handler(Looper.getMainLooper()), 0, view.WebViewTransport())
    assertTrue(chrome.onCreateWindow(view, true, true, dialog))
    assertTrue((dialog.obj as WebView.WebViewTransport).webView != null)

    shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://a.example/"))
    val msg = Message.obtain()
    // Returning false refuses the window; the link is read through msg instead.
    assertFalse(chrome.onCreateWindow(view, false, true, msg))
    // The engine answers requestFocusNodeHref by sending the message with the href.
    msg.data = Bundle().apply { putString("url", "https://a.example/") }
    // Message.obtain() leaves target unset and sendToTarget needs one, so this works only because
    // onCreateWindow gave msg a target.
    msg.sendToTarget()
    // The target handler runs on the main looper, which must be idled before the event is checked.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(events(view, "onLinkPressed").single().contains("\"url\":\"https://a.example/\""))
  }

  /**
   * Files handed to every chooser callback in the current test, null for a cancelled pick.
   */
  private val picked = mutableListOf<Array<Uri>?>()

  private fun showChooser(view: WebView, vararg types: String): Intent? {
    // Registers a chooser activity so the ACTION_CHOOSER intent resolves in the test's package
    // manager.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
      ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
    val params = object : FileChooserParams() {
      override fun getMode() = MODE_OPEN
      override fun getAcceptTypes() = arrayOf(*types)
      override fun isCaptureEnabled() = false
      override fun getTitle() = null
      override fun getFilenameHint() = null
      override fun createIntent() = Intent()
    }
    // onShowFileChooser must take the callback (true); the result is the chooser started for
    // result, or null when permissions were asked first.
    assertTrue(shadowOf(view).webChromeClient.onShowFileChooser(view, ValueCallback { picked += it }, params))
    return shadowOf(activity).nextStartedActivityForResult?.intent
  }

  @Test
  fun fileChooserAsksPermissionsAndHandsBackPickedFiles() {
    val view = view(mapOf())
    val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    showChooser(view, "image/*")
    assertEquals(perms.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    // Even with both permissions denied the chooser is started.
    activity.onRequestPermissionsResult(2, perms, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
    val chooser = shadowOf(activity).nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    // A cancelled pick reaches the callback as null.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null)
    assertEquals(listOf<Array<Uri>?>(null), picked)

    shadowOf(app).grantPermissions(*perms)
    val file = Uri.parse("content://media/external/images/1")
    // With permissions granted the chooser starts at once, and the URI in the result data comes
    // back as a one-element array.
    shadowOf(activity).receiveResult(showChooser(view, "image/*")!!, Activity.RESULT_OK, Intent().setData(file))
    assertEquals(listOf(file), picked.last()!!.toList())
  }

  @Test
  fun cookiesSetReadAndCleared() {
    val uri = "https://shop.example"
    // setCookies answers one boolean per cookie; getCookies gives the URI's cookies joined by ";
    // ".
    assertEquals(listOf(true, true), (call("setCookies", uri, listOf("a=1", "b=2")) as ReadableArray).toArrayList())
    assertEquals("a=1; b=2", call("getCookies", uri))
    assertEquals(true, call("clearCookies"))
    // After clearing, no cookie is left for the URI, so getCookies gives null.
    assertNull(call("getCookies", uri))
  }

  @Test
  fun fileChooserKeepsValidMimeTypesOnce() {
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    val chooser = showChooser(view(mapOf()), ".png", " ", "", "image/png", ".nosuchext", "video/*")!!
    // The files intent travels inside the chooser intent as EXTRA_INTENT.
    @Suppress("DEPRECATION") val files = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals(listOf("image/png", ".nosuchext", "video/*"), files.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
  }

  @Test
  fun linkPatternsMatchWholeUrlOrRegex() {
    // Read as a regex, the first pattern's ? would make the slash optional and not match itself,
    // so the URL is matched by equality; the second is a regex, here anchored with ^.
    val view = view(mapOf("interceptLinks" to listOf("https://a.example/?q=1", "^https://b\\.example/pay")))
    val client = shadowOf(view).webViewClient
    assertTrue(client.shouldOverrideUrlLoading(view, request("https://a.example/?q=1")))
    // The regex needs only to be found in the URL: the trailing /now does not stop the match.
    assertTrue(client.shouldOverrideUrlLoading(view, request("https://b.example/pay/now")))
    // ^ pins b.example to the start, so the same text later in the URL does not match and no event
    // is sent.
    assertFalse(client.shouldOverrideUrlLoading(view, request("https://c.example/b.example/pay")))
    assertEquals(2, events(view, "onLinkPressed").size)
  }

  @Test
  fun interceptLinksKeepsOnlyNonBlankStrings() {
    // Non-strings, nulls and blank strings are dropped; a list left empty becomes null, not an
    // empty list.
    assertEquals(listOf("a.example"), view(mapOf("interceptLinks" to listOf("a.example", null, 3, " "))).interceptLinks)
    assertNull(view(mapOf("interceptLinks" to listOf(" ", null))).interceptLinks)
    assertNull(view(mapOf("interceptLinks" to listOf<String>())).interceptLinks)
  }
}
