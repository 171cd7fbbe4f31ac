/*
 * Gives JavaScript a fixed set of app and device constants under the module name "Application".
 * The version, build number and bundle id strings are fixed in the code, while the OS release, app
 * name and device fields are read at runtime.
 */
package com.eldelor.android.agentnet.modules.application

import android.os.Build

import com.eldelor.android.agentnet.R
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

import java.util.HashMap

class ApplicationModule(private val context: ReactApplicationContext) :
        ReactContextBaseJavaModule(context) {

  override fun getName(): String {
    return REACT_CLASS
  }

  override fun getConstants(): Map<String, Any> {
    val constants: MutableMap<String, Any> = HashMap()
    constants["version"] = "2026.7.24"
    constants["systemVersion"] = Build.VERSION.RELEASE
    constants["applicationName"] = context.getString(R.string.app_name)
    constants["buildNumber"] = "301417528"
    // Manufacturer and model are joined with a single space.
    constants["deviceModel"] = Build.MANUFACTURER + " " + Build.MODEL
    constants["bundleId"] = "asia.rea.android.apps.malaysia.pro"
    return constants
  }

  companion object {
    private const val REACT_CLASS = "Application"
  }
}
