/*
 * Exposes trace control, native launch time and collection switching to React Native JavaScript.
 * Each trace call goes to one PerformanceMonitor held in the companion object, so a trace started
 * by one call can be stopped by a later one. Each promise method resolves on success and rejects
 * with its own error code if the call throws. nativeAppTrace takes no promise, so JavaScript gets
 * no result or error from it.
 */
package com.eldelor.android.agentnet.modules.performance

import com.eldelor.android.agentnet.MainApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.firebase.perf.FirebasePerformance

class PerformanceMonitorModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return REACT_CLASS
    }

    companion object {
        private const val REACT_CLASS = "PerformanceMonitorModule"
        /**
         * One monitor per process; as a public companion value it is also reachable from native
         * code outside this module.
         */
        val performanceMonitor = PerformanceMonitor()
    }

    @ReactMethod
    fun startTrace(identifier: String, promise: Promise) {
        try {
            performanceMonitor.startTrace(identifier)
            // Resolves with the identifier given, whether the trace was newly started or already
            // running.
            promise.resolve(identifier)
        } catch (error: Exception) {
            promise.reject("StartTraceError", error)
        }
    }

    @ReactMethod
    fun stopTrace(identifier: String, promise: Promise) {
        try {
            performanceMonitor.stopTrace(identifier)
            // Also resolves when no trace had that identifier, since the monitor ignores unknown
            // ones.
            promise.resolve(null)
        } catch (error: Exception) {
            promise.reject("StopTraceError", error)
        }
    }

    @ReactMethod
    fun getNativeStartTime(promise: Promise) {
        try {
            // Sent as a Double, a numeric type the React Native bridge can pass to JavaScript.
            promise.resolve(MainApplication.nativeStartTime.toDouble())
        } catch (error: Exception) {
            promise.reject("ERROR", "Failed to retrieve native launch time", error)
        }
    }

    @ReactMethod
    fun setPerformanceCollectionEnabled(enabled: Boolean, promise: Promise) {
        try {
            // Switches Firebase Performance collection on or off app-wide, not just for traces
            // started here.
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enabled)
            promise.resolve(null)
        } catch (error: Exception) {
            promise.reject("SetPerformanceCollectionError", error)
        }
    }

    @ReactMethod
    fun nativeAppTrace(stopTrace: Boolean) {
        performanceMonitor.nativeAppTrace(stopTrace)
    }
}
