/*
 * Exposes Firebase Crashlytics to React Native JavaScript under the name Crashlytics. Each bridge
 * method fetches the shared FirebaseCrashlytics instance and forwards its arguments, so the module
 * holds no state of its own.
 */
package asia.rea.android.apps.studioapp.modules.crashlytics

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "Crashlytics"
    }

    @ReactMethod
    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    @ReactMethod
    fun setUserId(identifier: String) {
        FirebaseCrashlytics.getInstance().setUserId(identifier)
    }

    @ReactMethod
    fun recordException(cause: String) {
        // JavaScript sends only a message, so it is wrapped in a new Throwable, and the recorded
        // stack trace is the native one at this line.
        FirebaseCrashlytics.getInstance().recordException(Throwable(cause))
    }

    @ReactMethod
    fun setCustomKey(kv: ReadableMap) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        val iterator = kv.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // Null, map and array values are stored as an empty string, a string that reads back
            // null is skipped, and every number is stored as an integer key via getInt.
            when (kv.getType(key)) {
                ReadableType.Boolean -> crashlytics.setCustomKey(key, kv.getBoolean(key))
                ReadableType.Number -> crashlytics.setCustomKey(key, kv.getInt(key))
                ReadableType.String -> {
                    val strVal = kv.getString(key)
                    if (strVal != null) {
                        crashlytics.setCustomKey(key, strVal)
                    }
                }
                else -> crashlytics.setCustomKey(key, "")
            }
        }
    }
}
