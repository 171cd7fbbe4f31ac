/*
 * Registers two native modules and one view manager with React Native, each call building new
 * instances.
 */
package rea.react.webkit

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the CookieManager and IncognitoFileChooserActivityEventListener modules and the IncognitoWebView view manager.
 */
class IncognitoWebViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // CookieManager here is this package's own module class; android.webkit.CookieManager is
        // not imported.
        return listOf(CookieManager(reactContext), IncognitoFileChooserActivityEventListenerModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // The manager's constructor takes no context.
        return listOf(IncognitoWebViewManager())
    }
}
