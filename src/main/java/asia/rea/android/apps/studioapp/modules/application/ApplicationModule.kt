/*
 * Native module exposed to JavaScript as "Application". It supplies fixed build metadata, device
 * OS details, zero insets and resource strings as constants. It also offers two methods: one
 * reloads the React host, and the other tells StudioReactActivity that the JavaScript bundle has
 * started.
 */
package asia.rea.android.apps.studioapp.modules.application

import android.os.Build
import android.os.Handler
import android.os.Looper
import asia.rea.android.apps.studioapp.R
import asia.rea.android.apps.studioapp.StudioReactActivity
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap

class ApplicationModule(val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "Application"
  }

  /**
   * The device model combines the uppercased manufacturer with the model, for example "SAMSUNG
   * SM-G991B".
   */
  override fun getConstants(): MutableMap<String, Any> =
      hashMapOf(
          "version" to "2025.9.4",
          "build" to 11001300,
          "OS" to hashMapOf(
              "version" to Build.VERSION.RELEASE,
              "model" to String.format("%s %s", Build.MANUFACTURER.uppercase(), Build.MODEL),
          ),
          "sdk" to Build.VERSION.SDK_INT,
          "insets" to getInsets(),
          "deepLinkScheme" to reactContext.getString(R.string.app_link_scheme),
          "appName" to reactContext.getString(R.string.app_name),
          "environment" to "production",
          "isInternal" to false,
      )

  @ReactMethod
  fun restart() {
    val app = this.currentActivity?.application
    // When there is no current activity, or its application is not a ReactApplication, the method
    // returns silently.
    if (app !is ReactApplication) return
    // The reload is posted to the main looper rather than run on the thread that called the
    // module.
    Handler(Looper.getMainLooper()).post { app.reactHost?.reload("restart") }
  }

  @ReactMethod
  fun onJSBootstrapped() {
    val activity = this.currentActivity
    if (activity != null) {
      // This sends the local broadcast that reveals the activity's content, and it does nothing
      // when no activity is current.
      StudioReactActivity.onLoaded(activity)
    }
  }

  private fun getInsets(): WritableMap {
    val data = Arguments.createMap()
    // Insets are always reported as zero
    val statusBarHeight = 0
    val navigationBarHeight = 0
    data.putInt("topInset", statusBarHeight)
    data.putInt("bottomInset", navigationBarHeight)
    return data
  }
}
