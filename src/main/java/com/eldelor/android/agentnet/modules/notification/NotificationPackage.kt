/*
 * Registers the Notification module with React Native, built on the given React application
 * context, and no view managers.
 */
package com.eldelor.android.agentnet.modules.notification

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the Notification module.
 */
class NotificationPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Resolves to the Notification class of this package, since no other class of that name is
        // imported.
        return listOf(Notification(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
