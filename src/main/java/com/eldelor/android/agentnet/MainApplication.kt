/*
 * Builds the app-wide React Native host and starts the native runtime inside a Firebase
 * Performance trace. The host is created lazily from the autolinked package list plus the app's
 * own native packages, and it loads the bundle named "host/index.final". onCreate records the
 * native start time, sets the release level, loads React Native, registers Braze activity
 * callbacks and then notifies Expo lifecycle listeners. Configuration changes are forwarded to
 * Expo in the same way, and the companion object keeps a performance monitor and start timestamp
 * for the whole process.
 */
package com.eldelor.android.agentnet

import android.app.Application
import android.content.res.Configuration

import com.eldelor.android.agentnet.mailLauncher.PGMailLauncherPackage
import com.eldelor.android.agentnet.modules.application.ApplicationPackage
import com.eldelor.android.agentnet.modules.appmetrics.AppMetricsPackage
import com.eldelor.android.agentnet.modules.imageConverter.ImageConverterPackage
import com.eldelor.android.agentnet.modules.notification.NotificationPackage
import com.eldelor.android.agentnet.modules.performance.PerformanceMonitor
import com.eldelor.android.agentnet.modules.performance.PerformanceMonitorPackage
import com.braze.BrazeActivityLifecycleCallbackListener
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.google.firebase.perf.FirebasePerformance

import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

open class MainApplication : Application(), ReactApplication {

  /**
   * The host is built on first access, not when the Application is constructed, so
   * applicationContext is ready by then.
   */
  override val reactHost: ReactHost by lazy {
      ExpoReactHostFactory.getDefaultReactHost(
      applicationContext,
          PackageList(this)
            .packages
            .apply {
              // The app's own packages are appended after the autolinked ones returned by
              // PackageList.
              add(PGNavigationPackage())
              add(PGAuthPackage())
              add(ImageConverterPackage())
              add(PGMailLauncherPackage())
              add(NotificationPackage())
              add(AppMetricsPackage())
              add(PerformanceMonitorPackage())
              add(ApplicationPackage())
            },
        "host/index.final"
    )
  }

  override fun onCreate() {
    // ******** This is App Startup Trace *********
    // *** DO NOT MODIFY the following line! **** //
    // ********************************************
    val trace = FirebasePerformance.startTrace("nativeApplicationLoad")
    // The trace starts before super.onCreate and stops on the last line, so it covers every
    // startup step in between.
    super.onCreate()
    // Wall-clock milliseconds, taken after super.onCreate returns.
    nativeStartTime = System.currentTimeMillis()
    performanceMonitor.nativeAppTrace(false)
    // "stable".uppercase() gives "STABLE", so valueOf returns ReleaseLevel.STABLE. The catch
    // yields the same value if that name were not a constant.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
          ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
          ReleaseLevel.STABLE
    }
    loadReactNative(this)
    // Register Braze activity lifecycle callbacks
    registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())

    // Runs after loadReactNative, so Expo listeners are notified once React Native is loaded.
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
    // ******** This code is to stop App Load trace **** //
    trace.stop()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Expo modules receive configuration changes only through this call.
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
  /**
   * These values live for the whole process, and nativeStartTime stays 0 until onCreate sets it.
   */
  companion object {
    val performanceMonitor = PerformanceMonitor()
    var nativeStartTime: Long = 0
  }
}
