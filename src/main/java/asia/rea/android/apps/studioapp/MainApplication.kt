/*
 * Configures the React Native runtime for the whole process. The host loads the "index" bundle
 * with developer support off and with both the New Architecture and Hermes on. Its package list
 * adds four app packages to the autolinked ones. The React host is built from that same host
 * configuration. At startup, native libraries are initialised first, then the New Architecture
 * entry point is loaded, and then Braze lifecycle callbacks are registered for in-app messages.
 */
package asia.rea.android.apps.studioapp

import androidx.multidex.MultiDexApplication
import asia.rea.android.apps.studioapp.modules.ModulesPackage
import asia.rea.android.apps.studioapp.nativemodules.share.ShareUtilsPackage
import asia.rea.android.apps.studioapp.nativeuicomponents.reaoverflowview.REAOverflowViewPackage
import asia.rea.android.apps.studioapp.views.ViewsPackage
import com.braze.BrazeActivityLifecycleCallbackListener
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

class MainApplication : MultiDexApplication(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        // PackageList supplies the autolinked packages, and the app's own packages are appended
        // after them in this order.
        override fun getPackages(): MutableList<ReactPackage> =
            PackageList(this).packages.apply {
              add(ModulesPackage())
              add(ViewsPackage())
              add(REAOverflowViewPackage())
              add(ShareUtilsPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = true
        override val isHermesEnabled: Boolean = true
      }

  /**
   * The getter runs on every access and always derives the host from reactNativeHost, so both
   * hosts share the same packages and bundle name.
   */
  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // SoLoader has to be initialised before the entry point below loads its native libraries,
    // which is why it comes first.
    SoLoader.init(this, OpenSourceMergedSoMapping)
    // Load the native entry point for the New Architecture.
    DefaultNewArchitectureEntryPoint.load()
    // Registers Activity Lifecycle Callbacks for In App Messages
    registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())
  }
}
