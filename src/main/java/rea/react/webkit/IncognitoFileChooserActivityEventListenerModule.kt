/*
 * Starts an activity for a result and hands that result back to a listener this module holds. Only
 * one listener is pending at a time: starting another activity replaces it. The first activity
 * result of any request code goes to the pending listener, which is then cleared. Invalidation
 * drops the listener.
 */
package rea.react.webkit

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(
  name = IncognitoFileChooserActivityEventListenerModule.REACT_CLASS,
  hasConstants = false,
  needsEagerInit = false
)
class IncognitoFileChooserActivityEventListenerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  private var activityEventListener: ActivityEventListener? = null

  init {
    reactContext.addActivityEventListener(object :
      BaseActivityEventListener() {
      override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded whatever its requestCode, so the listener must check the code
        // itself.
        activityEventListener?.onActivityResult(activity, requestCode, resultCode, data)
        activityEventListener = null
      }
    })
  }

  override fun getName(): String {
    return REACT_CLASS
  }

  /**
   * Store the listener before starting, so a result that arrives for this launch finds it in
   * place.
   */
  fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, activityEventListener: ActivityEventListener) {
    this.activityEventListener = activityEventListener
    activity.startActivityForResult(intent, requestCode)
  }

  override fun invalidate() {
    activityEventListener = null
    super.invalidate()
  }

  companion object {
    const val REACT_CLASS = "IncognitoFileChooserActivityEventListener"
  }
}
