/*
 * Exposes the shared AppMetrics store to JavaScript as "AppMetricsModule". addMetric stores a
 * value and resolves with null. getMetrics resolves with a native map built from a snapshot.
 */
package com.eldelor.android.agentnet.modules.appmetrics

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class AppMetricsModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return REACT_CLASS
  }

  @ReactMethod
  fun addMetric(key: String, value: Double, promise: Promise) {
    appMetrics.addMetric(key, value)
    promise.resolve(null)
  }

  @ReactMethod
  fun getMetrics(promise: Promise) {
    // The map comes from a copy, so metrics added later do not change a result that was already
    // returned.
    promise.resolve(Arguments.makeNativeMap(appMetrics.metrics))
  }

  companion object {
    private const val REACT_CLASS = "AppMetricsModule"
    /**
     * Every module instance uses this same singleton, so all of them see the same metrics.
     */
    val appMetrics = AppMetrics.getInstance()
  }
}
