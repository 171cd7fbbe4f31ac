/*
 * Registers the Authenticator module with React Native, built on the React application context
 * passed in, and no view managers.
 */
package com.eldelor.android.agentnet

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import garlevan.AuthenticatorModule

/**
 * The app's auth package: supplies the Authenticator module.
 */
class PGAuthPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module instance on every call, bound to that call's context.
        return listOf(AuthenticatorModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
