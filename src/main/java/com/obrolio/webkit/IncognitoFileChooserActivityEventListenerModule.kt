package com.obrolio.webkit

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(hasConstants = false, name = IncognitoFileChooserActivityEventListenerModule.REACT_CLASS, needsEagerInit = false)
class IncognitoFileChooserActivityEventListenerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = REACT_CLASS

    /**
     * At most one listener waits at a time; a second start before a result replaces the first.
     */
    private var activityEventListener: ActivityEventListener? = null

    init {
        // forwards the next activity result to the pending listener, then drops it
        reactContext.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                activityEventListener?.onActivityResult(activity, requestCode, resultCode, data)
                activityEventListener = null
            }
        })
    }

    /**
     * The listener must be set before launching so that a result arriving afterwards has a target.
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
