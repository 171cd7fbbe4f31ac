/*
 * Hands React Native three native modules, each constructed with the React application context
 * passed in, and no view managers.
 */
package asia.rea.android.apps.studioapp.modules

import asia.rea.android.apps.studioapp.modules.application.ApplicationModule
import asia.rea.android.apps.studioapp.modules.crashlytics.CrashlyticsModule
import asia.rea.android.apps.studioapp.modules.firebase.FirebaseAnalyticsModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Supplies the Application, Crashlytics and FirebaseAnalytics modules.
 */
class ModulesPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call builds a new list of new module instances, so a second context never shares a
        // module object with the first.
        return listOf(
            ApplicationModule(reactContext),
            CrashlyticsModule(reactContext),
            FirebaseAnalyticsModule(reactContext),
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // An empty list: the package contributes no native views.
        return emptyList()
    }
}
