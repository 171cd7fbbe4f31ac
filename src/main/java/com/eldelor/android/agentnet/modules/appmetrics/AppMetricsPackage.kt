/*
 * Registers AppMetricsModule with React Native, built on the React application context passed in,
 * and no view managers.
 */
package com.eldelor.android.agentnet.modules.appmetrics

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the AppMetricsModule module.
 */
class AppMetricsPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call builds its own module bound to the context passed in.
        return listOf(AppMetricsModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
