/*
 * Base activity that keeps the React view inside an inflated FrameLayout until JavaScript reports
 * that it has loaded. setContentView wraps the content in that root and remembers both views.
 * onCreate registers a process-local receiver for the load action. When onLoaded broadcasts that
 * action, the receiver unregisters itself and then, on the UI thread, makes the content visible
 * and clears the root's foreground.
 */
package asia.rea.android.apps.studioapp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.ReactActivity

abstract class StudioReactActivity : ReactActivity() {
    companion object {
        /**
         * The action only travels through LocalBroadcastManager, so it is never delivered outside
         * this process.
         */
        private const val ACTION_ON_JS_LOADED = "asia.rea.android.apps.studioapp.ON_JS_LOADED"
        fun onLoaded(context: Context) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_ON_JS_LOADED))
        }
    }

    /**
     * Both fields stay null until setContentView has run, and every use of them is null-safe.
     */
    private var root: FrameLayout? = null
    private var content: View? = null

    private val receiver: BroadcastReceiver =
            object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    when (intent?.action) {
                        ACTION_ON_JS_LOADED -> {
                            context?.let {
                                // Unregistering after the first signal means any later load
                                // broadcasts have no effect on this activity.
                                LocalBroadcastManager.getInstance(it).unregisterReceiver(this)
                            }

                            runOnUiThread {
                                content?.visibility = View.VISIBLE
                                root?.foreground = null
                            }
                        }
                    }
                }
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        // Registered until destroy, so a load signalled while the activity is stopped still shows the content
        val intentFilter = IntentFilter(ACTION_ON_JS_LOADED)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)

        // When restoring from saved state, show the content right away
        if (savedInstanceState != null) {
            // If setContentView has not run yet, content is null and nothing happens here.
            content?.let {
                it.visibility = View.VISIBLE
                root?.foreground = null
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun setContentView(content: View?) {
        val inflater = LayoutInflater.from(this)
        // The layout is inflated with no parent, and the React view is then added as its child, so
        // the content sits beneath the root's foreground.
        val root = inflater.inflate(R.layout.main_activity, null, false) as FrameLayout
        content?.let { root.addView(it) }
        this.root = root
        this.content = content
        super.setContentView(root)
    }
}
