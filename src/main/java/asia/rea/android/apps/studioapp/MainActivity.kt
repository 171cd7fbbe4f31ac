/*
 * Hosts the React Native root component "StudioApp". Before creation it applies a translucent
 * theme and then starts Firebase analytics. When a new intent carries a "uri" extra, it forwards
 * that value to JavaScript as a "url" device event.
 */
package asia.rea.android.apps.studioapp

import android.content.Intent
import android.os.Bundle
import asia.rea.android.apps.studioapp.modules.firebase.FirebaseAnalyticsModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class MainActivity : StudioReactActivity() {

  override fun getMainComponentName(): String = "StudioApp"

  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.StudioApp_Translucent)
    // Passing null instead of savedInstanceState means previously saved state is never handed to
    // the superclass.
    super.onCreate(null)
    FirebaseAnalyticsModule.initializeFireBase(this)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    setIntent(intent)

    val extras = intent?.extras ?: return

    if (extras.containsKey("uri")) {
      val params: WritableMap = Arguments.createMap()
      params.putString("url", extras.getString("uri"))
      // If no React context is running yet, the safe calls end the chain and the event is dropped
      // without error.
      this.reactHost?.currentReactContext
        ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        ?.emit("url", params)
    }
  }
}
