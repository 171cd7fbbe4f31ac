/*
 * A process-wide singleton holding named numeric metrics. Adding to an existing key overwrites its
 * value, and reads return a copied snapshot.
 */
package com.eldelor.android.agentnet.modules.appmetrics

class AppMetrics private constructor() {
  private val data = mutableMapOf<String, Double>()

  fun addMetric(key: String, value: Double) {
    data[key] = value
  }

  val metrics: Map<String, Double>
    get() = data.toMap()

  companion object {
    @Volatile private var sharedInstance: AppMetrics? = null

    fun getInstance(): AppMetrics {
      // Double-checked locking: the volatile field plus the synchronized block ensure only one
      // instance is ever created.
      return sharedInstance
        ?: synchronized(this) { sharedInstance ?: AppMetrics().also { sharedInstance = it } }
    }
  }
}
