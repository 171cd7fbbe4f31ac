package com.eldelor.android.agentnet

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Its navigation module is not among the sources, so this package registers nothing.
 */
class PGNavigationPackage : ReactPackage {
    /**
     * Empty lists are valid; React Native registers nothing from this package.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    /**
     * The same holds for views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
