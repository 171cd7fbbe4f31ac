/*
 * Forwards events from React Native JavaScript to Firebase Analytics. The FirebaseAnalytics
 * instance lives in the companion object and is set by initializeFireBase with an Activity. Until
 * that call, the safe call in logEvent drops events silently.
 */
package asia.rea.android.apps.studioapp.modules.firebase

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "FirebaseAnalytics"
    }

    @ReactMethod
    fun logEvent(eventName: String, parameters: ReadableMap?) {
        Log.d("firebaseEvent", "parameters: $parameters")
        firebaseAnalytics?.logEvent(eventName, convertMapToBundle(parameters))
    }

    private fun convertMapToBundle(map: ReadableMap?): Bundle {
        val bundle = Bundle()
        if (map == null) {
            return bundle
        }
        val mapStringObject = map.toHashMap()
        for (key in mapStringObject.keys) {
            // Every value is stored with putString on its toString text, whatever its type, so
            // Firebase gets no numeric parameters, and a null value becomes the text null.
            bundle.putString(key, mapStringObject[key].toString())
        }
        return bundle
    }

    companion object {
        private var firebaseAnalytics: FirebaseAnalytics? = null
        fun initializeFireBase(activity: Activity) {
            // Later calls keep the first instance.
            if (firebaseAnalytics != null) {
                return
            }
            firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        }
    }
}
