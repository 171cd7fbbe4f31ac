/*
 * Starts the AgentNet application and its activities under Robolectric and checks the native side
 * that the React Native layer relies on. Activities are built through setup(), and the React
 * context only exists once MainActivity has run. The lazy context therefore starts it before any
 * module call. Module methods are called by name through callNativeMethod, and their PromiseImpl
 * results are read after the main looper is drained. Some state is process-wide
 * (FirebasePerformance, Braze and Expo statics), so one test resets a setting it changes.
 */
package com.eldelor.android.agentnet

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alrebex.MessagesModule
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.reactbridge.BrazeReactUtils
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.soloader.SoLoader
import com.google.android.material.R as MaterialR
import com.google.firebase.perf.FirebasePerformance
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import expo.modules.ApplicationLifecycleDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** AgentNet started by Robolectric from its manifest, on the React Native stand-in. */
@RunWith(RobolectricTestRunner::class)
class AgentNetTest {
  /**
   * The manifest's application, cast so its reactHost and statics are reachable.
   */
  private val app = RuntimeEnvironment.getApplication() as MainApplication

  /**
   * setup() drives the activity through create, start and resume, so its React screen is attached
   * when this returns.
   */
  private fun startMain(intent: Intent = Intent(app, MainActivity::class.java)) =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

  /**
   * currentReactContext is only available after MainActivity has been started. The !! makes a
   * missing context fail the test immediately.
   */
  private val context: ReactApplicationContext by lazy {
    startMain()
    app.reactHost.currentReactContext!!
  }

  /**
   * Arguments are wrapped in a native array just as the bridge would pass them. The main looper is
   * idled so that work posted to it settles the promise before its value is read.
   */
  private fun call(module: String, method: String, vararg args: Any?): PromiseImpl {
    val promise = context.callNativeMethod(module, method, Arguments.makeNativeArray(args.toList())) as PromiseImpl
    shadowOf(Looper.getMainLooper()).idle()
    return promise
  }

  @Test
  fun startOpensMainWhenOnline() {
    // A positive start time shows the application recorded it during onCreate.
    assertTrue(MainApplication.nativeStartTime > 0)
    assertTrue(SoLoader.isInitialized() && DefaultNewArchitectureEntryPoint.fabricEnabled)
    assertEquals(app, ApplicationLifecycleDispatcher.getApplication())
    assertTrue(FirebasePerformance.getInstance().traces.any { it.name == "nativeApplicationLoad" })

    // With the network at its default online state, the splash screen hands straight over to
    // MainActivity and finishes itself.
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    assertEquals(ContextCompat.getColor(app, R.color.pg_red), splash.window.statusBarColor)
    assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    assertTrue(splash.isFinishing)
  }

  @Test
  fun splashOfflineShowsSnackbarAndRefreshTriesAgain() {
    val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val online = cm.activeNetworkInfo
    // Removing the active network makes the splash screen take its offline branch.
    shadowOf(cm).setActiveNetworkInfo(null)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // Draining the looper lets the posted snackbar appear before its views are looked up.
    shadowOf(Looper.getMainLooper()).idle()
    val text = splash.findViewById<TextView>(MaterialR.id.snackbar_text)
    assertEquals(app.getString(R.string.msg_no_internet), text.text.toString())
    // While offline, no activity is started.
    assertEquals(null, shadowOf(splash).nextStartedActivity)

    // The network is restored before clicking refresh, so the retry finds it online and proceeds
    // to MainActivity.
    shadowOf(cm).setActiveNetworkInfo(online)
    val refresh = splash.findViewById<TextView>(MaterialR.id.snackbar_action)
    assertEquals(app.getString(R.string.btn_text_refresh), refresh.text.toString())
    refresh.performClick()
    assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
  }

  @Test
  fun mainActivityRunsTheReactScreen() {
    // The cid extra is expected to reach the Braze bridge as the initial push payload.
    val main = startMain(Intent(app, MainActivity::class.java).putExtra("cid", "campaign"))
    assertTrue(main.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
    // The first child of the content view is the React root, running the JS module named "main".
    val root = main.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ReactRootView
    assertEquals("main", root.jsModuleName)
    assertEquals(main, app.reactHost.currentReactContext!!.currentActivity)
    assertEquals(main, BrazeActivityLifecycleCallbackListener.getSessionActivity())
    assertEquals("campaign", BrazeReactUtils.getInitialPushPayload()!!.getString("cid"))
    assertTrue(ShadowDialog.getLatestDialog().isShowing)

    // Back is handed to JS as a hardwareBackPress event, which must be the last JS call made, and
    // the activity still ends up finishing.
    main.onBackPressed()
    assertTrue(main.isFinishing)
    assertTrue(app.reactHost.currentReactContext!!.jsCalls.last().startsWith("RCTDeviceEventEmitter.emit(\"hardwareBackPress\""))

    val config = Configuration(app.resources.configuration)
    // A configuration change on the application is forwarded unchanged to the Expo lifecycle
    // dispatcher.
    app.onConfigurationChanged(config)
    assertEquals(config, ApplicationLifecycleDispatcher.getConfiguration())
  }

  @Test
  fun applicationConstants() {
    @Suppress("UNCHECKED_CAST")
    val constants = context.callNativeMethod("Application", "getConstants", Arguments.createArray()) as Map<String, Any>
    assertEquals("AgentNet", constants["applicationName"])
    assertEquals("2026.7.24", constants["version"])
  }

  @Test
  fun metricsAddedAndReadBack() {
    // addMetric resolves with null. The stored value is then read back exactly, with a delta of
    // 0.0.
    assertEquals(null, call("AppMetricsModule", "addMetric", "ttfb", 1.5).value)
    assertEquals(1.5, (call("AppMetricsModule", "getMetrics").value as ReadableMap).getDouble("ttfb"), 0.0)
  }

  @Test
  fun tokenHandedOutAndReset() {
    // The token stays the same across calls until resetPushToken, after which a different one is
    // handed out.
    val token = call("Notification", "getNotificationToken").value as String
    assertEquals(token, call("Notification", "getNotificationToken").value)
    assertEquals("Notification token reset successfully.", call("Notification", "resetPushToken").value)
    assertNotEquals(token, call("Notification", "getNotificationToken").value)
  }

  @Test
  fun tracesAndNativeStartTime() {
    val perf = FirebasePerformance.getInstance()
    // startTrace resolves with the trace name. stopTrace must leave that trace as the latest one,
    // with a non-negative duration.
    assertEquals("search", call("PerformanceMonitorModule", "startTrace", "search").value)
    call("PerformanceMonitorModule", "stopTrace", "search")
    assertTrue(perf.traces.last().name == "search" && perf.traces.last().durationNanos >= 0)
    assertEquals(MainApplication.nativeStartTime.toDouble(), call("PerformanceMonitorModule", "getNativeStartTime").value)

    // These two nativeAppTrace calls bypass call(), so the looper is not idled after them.
    context.callNativeMethod("PerformanceMonitorModule", "nativeAppTrace", Arguments.makeNativeArray(listOf(false)))
    call("PerformanceMonitorModule", "setPerformanceCollectionEnabled", false)
    context.callNativeMethod("PerformanceMonitorModule", "nativeAppTrace", Arguments.makeNativeArray(listOf(true)))
    // With collection off, "search" is still the latest trace after both nativeAppTrace calls.
    assertEquals("search", perf.traces.last().name)
    // Collection is switched back on so the shared performance instance is not left disabled.
    call("PerformanceMonitorModule", "setPerformanceCollectionEnabled", true)
  }

  @Test
  fun messagesFoundByName() {
    assertTrue(context.getNativeModule("Messages") is MessagesModule)
  }

  @Test
  fun everyPackageIsRegistered() {
    // The set of native module names must match these ten exactly, no more and no fewer.
    assertEquals(
      setOf("Locke", "CookieManager", "IncognitoFileChooserActivityEventListener", "Messages", "Authenticator",
        "Notification", "AppMetricsModule", "PerformanceMonitorModule", "Application", "SplashScreen"),
      context.nativeModules.map { it.name }.toSet())
    // IncognitoWebView is the only view manager.
    assertEquals(listOf("IncognitoWebView"), context.viewManagers.map { it.name })
  }
}
