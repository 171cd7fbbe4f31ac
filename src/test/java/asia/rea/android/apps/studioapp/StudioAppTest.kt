/*
 * Runs StudioApp's own MainApplication and MainActivity under Robolectric and drives its native
 * modules the way JS would, by calling them through the current React context by module and method
 * name. Each test gets a fresh activity, built and set up when the fields initialise. Results are
 * read from the context's recorded JS calls, the Firebase singletons or the intents the app
 * started. After each native call the main looper is idled, so work posted to the main thread has
 * run before the test asserts.
 */
package asia.rea.android.apps.studioapp

import android.content.Intent
import android.content.IntentSender
import android.os.Looper
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import asia.rea.android.apps.studioapp.nativeuicomponents.reaoverflowview.REAOverflowViewLayout
import com.braze.BrazeActivityLifecycleCallbackListener
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.soloader.SoLoader
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** StudioApp started with its own MainApplication, on the React Native stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class StudioAppTest {
  /**
   * Robolectric builds this instance from the Config annotation, so the cast holds only while that
   * annotation names MainApplication.
   */
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  /**
   * setup() takes the activity through create, start and resume before any test body runs.
   */
  private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
  private val main = controller.get()
  /**
   * This is a getter rather than a stored value because restart replaces the React context. The
   * non-null assertion throws if the host has no current context.
   */
  private val context: ReactApplicationContext get() = app.reactHost.currentReactContext!!

  /**
   * Arguments go into the native array in order, so they reach the module method by position.
   * Idling before returning makes anything the method posted to the main looper visible to the
   * caller.
   */
  private fun call(module: String, method: String, vararg args: Any?): Any? {
    val result = context.callNativeMethod(module, method, Arguments.makeNativeArray(args.toList()))
    shadowOf(Looper.getMainLooper()).idle()
    return result
  }

  @Test
  fun startShowsContentOnceJsHasLoaded() {
    assertTrue(SoLoader.isInitialized())
    assertEquals(main, BrazeActivityLifecycleCallbackListener.getSessionActivity())
    val translucent = TypedValue()
    main.theme.resolveAttribute(android.R.attr.windowIsTranslucent, translucent, true)
    // The attribute resolves to a boolean whose data is nonzero when true, so the activity theme
    // must be translucent.
    assertTrue(translucent.data != 0)
    // Comparing sets ignores order, but adding or dropping any module fails this test.
    assertEquals(setOf("Locke", "CookieManager", "IncognitoFileChooserActivityEventListener", "Messages",
      "Application", "Crashlytics", "FirebaseAnalytics", "ShareUtils", "SplashScreen"), context.nativeModules.map { it.name }.toSet())

    // The content view's first child is a FrameLayout. It holds the React root view as its first
    // child and has a foreground drawable until JS reports it has loaded.
    val root = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as FrameLayout
    assertEquals("StudioApp", (root.getChildAt(0) as ReactRootView).jsModuleName)
    assertTrue(root.foreground != null)
    // JS finishes loading while the app is in the background
    controller.pause().stop()
    // The bootstrap signal arrives while the activity is stopped. The assertion after resume still
    // requires the foreground to be cleared.
    call("Application", "onJSBootstrapped")
    controller.start().resume()
    assertNull(root.foreground)
  }

  @Test
  fun newIntentWithUriIsEmittedAsUrl() {
    // newIntent goes to the running activity, and its "uri" extra must come out as a "url" device
    // event whose payload is an object with a url field.
    controller.newIntent(Intent(app, MainActivity::class.java).putExtra("uri", "studioapp://listing/1"))
    assertEquals("RCTDeviceEventEmitter.emit(\"url\", {\"url\":\"studioapp://listing/1\"})", context.jsCalls.last())
  }

  @Test
  fun applicationConstantsAndRestart() {
    @Suppress("UNCHECKED_CAST")
    val constants = call("Application", "getConstants") as Map<String, Any>
    assertEquals("studioapp", constants["deepLinkScheme"])
    assertEquals(app.getString(R.string.app_name), constants["appName"])
    // The build constant is compared as an Int, so a string or double value would fail.
    assertEquals(11001300, constants["build"])

    // Captured as a value, because the context getter re-reads the current context after restart.
    val before = context
    call("Application", "restart")
    assertNotSame(before, context)
    // The new context must be attached to the same MainActivity, so restart reloads React without
    // recreating the activity.
    assertSame(main, context.currentActivity)
  }

  @Test
  fun crashlyticsRecordsLogUserExceptionAndKeys() {
    val crashlytics = FirebaseCrashlytics.getInstance()
    call("Crashlytics", "log", "opened search")
    call("Crashlytics", "setUserId", "user-7")
    call("Crashlytics", "recordException", "JS failed")
    call("Crashlytics", "setCustomKey", mapOf("signedIn" to true, "count" to 2.7, "tab" to "buy", "filter" to null))
    assertEquals("opened search", crashlytics.logs.last())
    assertEquals("user-7", crashlytics.userId)
    assertEquals("JS failed", crashlytics.recordedExceptions.last().message)
    // In the traced case, 2.7 is stored as 2, null becomes an empty string, and booleans and
    // strings are kept. Filtering to these four keys ignores keys set elsewhere.
    assertEquals(mapOf("signedIn" to true, "count" to 2, "tab" to "buy", "filter" to ""),
      crashlytics.customKeys.filterKeys { it in setOf("signedIn", "count", "tab", "filter") })
  }

  @Test
  fun analyticsLogsEventWithStringParameters() {
    call("FirebaseAnalytics", "logEvent", "search", mapOf("query" to "flat", "page" to 2))
    val event = FirebaseAnalytics.getInstance(app).events.last()
    assertEquals("search", event.name)
    assertEquals("flat", event.params.getString("query"))
    // The number 2 is read back with getString as "2", so parameters are stored as strings.
    assertEquals("2", event.params.getString("page"))
  }

  @Test
  fun shareOpensChooserAndReceiverEmitsSelection() {
    call("ShareUtils", "share", "Subject", "Look at this", "Share with")
    val chooser = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT))
    // Until the chooser reports a choice, no selection event may reach JS.
    assertFalse(context.jsCalls.any { it.contains("ShareSelectedAppReceiver") })

    // The chosen-component or chooser-result sender, as the platform's flags decide
    val extras = chooser.extras!!
    // single() fails unless the extras hold exactly one IntentSender. Sending it with an empty
    // intent plays the user picking a target.
    extras.keySet().map { extras.get(it) }.filterIsInstance<IntentSender>().single().sendIntent(app, 0, Intent(), null, null)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("RCTDeviceEventEmitter.emit(\"ShareSelectedAppReceiver\", true)", context.jsCalls.last())
  }

  @Test
  fun overflowViewCreatesItsLayout() {
    val view = context.getViewManager("REAOverflowView")!!.createView(ThemedReactContext(context, main))
    // clipChildren false lets the layout's children draw outside its bounds.
    assertTrue(view is REAOverflowViewLayout && !view.clipChildren)
  }
}
