package com.eldelor.android.agentnet.modules.imageConverter

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Its image converter module is not among the sources, so this package registers nothing.
 */
class ImageConverterPackage : ReactPackage {
    /**
     * Nothing registered: React Native accepts an empty module list.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    /**
     * And an empty view list.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
