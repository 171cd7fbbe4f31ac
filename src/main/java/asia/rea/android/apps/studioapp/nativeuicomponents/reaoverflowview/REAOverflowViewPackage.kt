/*
 * Registers one view manager, REAOverflowView, with React Native, and no native modules.
 */
package asia.rea.android.apps.studioapp.nativeuicomponents.reaoverflowview

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the REAOverflowView view manager.
 */
class REAOverflowViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // Each call builds a new manager instance; unlike the modules in the other packages, its
        // constructor takes no context.
        return listOf(REAOverflowView())
    }
}
