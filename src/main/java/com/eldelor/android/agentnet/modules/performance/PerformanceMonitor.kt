/*
 * Keeps Firebase Performance traces open between separate start and stop calls, keyed by a
 * caller-chosen identifier. A separate trace covers native app load.
 */
package com.eldelor.android.agentnet.modules.performance

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

class PerformanceMonitor {

    private val traces = mutableMapOf<String, Trace>()

    // Kept so that the stop call ends the same trace the start call began
    private var appLoadTrace: Trace? = null

    fun startTrace(identifier: String): Trace {
        // Starting an identifier that is already open returns the running trace instead of opening
        // a second one.
        val trace = traces[identifier] ?: FirebasePerformance.getInstance().newTrace(identifier).apply { start() }
        traces[identifier] = trace
        return trace
    }

    fun stopTrace(identifier: String) {
        traces[identifier]?.let {
            it.stop()
            // Removal lets the identifier be started fresh later; stopping an unknown identifier
            // does nothing.
            traces.remove(identifier)
        }
    }

    fun nativeAppTrace(stopTrace: Boolean) {
        if (stopTrace) {
            appLoadTrace?.stop()
            appLoadTrace = null
        } else {
            appLoadTrace = FirebasePerformance.getInstance().newTrace("nativeApplicationLoad").apply { start() }
        }
    }

}
