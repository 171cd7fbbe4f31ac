/*
 * Registers PerformanceMonitorModule with React Native, built on the React application context
 * passed in, and no view managers.
 */
package com.eldelor.android.agentnet.modules.performance

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the PerformanceMonitorModule module.
 */
class PerformanceMonitorPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call builds its own module instance for the context it is given.
        return listOf(PerformanceMonitorModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
