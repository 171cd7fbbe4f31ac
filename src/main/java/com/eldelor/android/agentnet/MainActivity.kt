package com.eldelor.android.agentnet

import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.braze.reactbridge.BrazeReactUtils
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory

import expo.modules.ReactActivityDelegateWrapper

import org.devio.rn.splashscreen.SplashScreen

class MainActivity : ReactActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Instantiate and set fragment factory prior to super.onCreate(...)
        supportFragmentManager.fragmentFactory = RNScreensFragmentFactory()
        // The factory must already be set when super.onCreate restores saved fragments, or
        // restoring screen fragments can fail.
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the launching intent's push payload is recorded before
        // JavaScript asks for it.
        BrazeReactUtils.populateInitialPushPayloadFromIntent(intent)
        SplashScreen.show(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of getIntent() see the newest launch rather
        // than the first one.
        setIntent(intent)
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "main"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // The wrapper lets Expo modules receive this activity's lifecycle events around the React
        // delegate.
        return ReactActivityDelegateWrapper(
              this,
              true,
              object : DefaultReactActivityDelegate(
                  this,
                  mainComponentName,
                  DefaultNewArchitectureEntryPoint.fabricEnabled) {})
    }

  /**
   * On Android 11 and below, moves the task to the back instead of finishing
   * the root activity when back is pressed.
   * */
  override fun invokeDefaultOnBackPressed() {
    // Android 11 and below only; newer versions fall through to the default behaviour.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // moveTaskToBack(false) only succeeds for the task's root activity, so false means this is
      // not the root.
      if (!moveTaskToBack(false)) {
        // For non-root activities, use the default implementation to finish them.
        super.invokeDefaultOnBackPressed()
        return
      }
      return
    }

    super.invokeDefaultOnBackPressed()
  }
}
