package com.eldelor.android.agentnet.mailLauncher

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Its mail launcher module is not among the sources, so this package registers nothing.
 */
class PGMailLauncherPackage : ReactPackage {
    /**
     * Returns empty, which React Native accepts as nothing to register.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    /**
     * No views either.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
