/*
 * Registers one native module, ShareUtils, with React Native, built on the given React application
 * context, and no view managers.
 */
package asia.rea.android.apps.studioapp.nativemodules.share

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the ShareUtils module.
 */
class ShareUtilsPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call builds a fresh ShareUtils bound to the context passed in.
        return listOf(ShareUtils(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
