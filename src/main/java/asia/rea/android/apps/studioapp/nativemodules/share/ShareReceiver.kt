/*
 * Handles the broadcast fired when the user picks a target in the chooser that ShareUtils opens,
 * and relays it to JavaScript as a ShareSelectedAppReceiver event carrying true.
 */
package asia.rea.android.apps.studioapp.nativemodules.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.react.modules.core.DeviceEventManagerModule

class ShareReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        sendEvent("ShareSelectedAppReceiver", true)
    }


    private fun sendEvent(eventName: String, received: Boolean) {
        // Throws if no ShareUtils module has set reactContext yet; the error is only logged.
        try {
            ShareUtils.reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, received)
        } catch (e: Exception) {
            Log.e("receiver", "Exception in sendEvent in ShareSelectedAppReceiver is:$e")
        }
    }
}
