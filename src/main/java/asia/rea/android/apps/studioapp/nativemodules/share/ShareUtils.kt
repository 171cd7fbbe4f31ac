/*
 * Opens the Android share sheet for plain text from JavaScript and learns when the user picks a
 * target. Constructing the module stores its context in the companion object. ShareReceiver reads
 * it there to emit the result event, so the module must exist before a choice arrives.
 */
package asia.rea.android.apps.studioapp.nativemodules.share

import android.app.PendingIntent
import android.content.Intent
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ShareUtils(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {



    companion object{
        private const val REACT_CLASS = "ShareUtils"
        lateinit var reactContext: ReactApplicationContext
    }

    init {
        ShareUtils.reactContext = reactContext
    }


    override fun getName(): String {
        return REACT_CLASS
    }

    @ReactMethod
    fun share(subjectTitle: String, content: String, componentTitle: String) {
        val receiver = Intent(reactContext, ShareReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across shares.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val receiverCallback: PendingIntent = PendingIntent.getBroadcast(reactContext, 0, receiver, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,subjectTitle);
        sendIntent.putExtra(Intent.EXTRA_TEXT, content)
        sendIntent.type = "text/plain"

        val shareIntent = Intent.createChooser(sendIntent, componentTitle, receiverCallback.intentSender)
        // The chooser starts from a context that is not an Activity, which needs a new task.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        reactContext.startActivity(shareIntent)
    }

}
