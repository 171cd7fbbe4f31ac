/*
 * Registers the Application module with React Native, constructed on the given React application
 * context, and no view managers.
 */
package com.eldelor.android.agentnet.modules.application

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the Application module.
 */
class ApplicationPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new instance on every call.
        return listOf(ApplicationModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
