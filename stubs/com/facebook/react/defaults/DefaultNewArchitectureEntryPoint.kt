// Stands in for React Native (com.facebook.react.defaults): the switches of the new architecture, set
// when React Native loads.
package com.facebook.react.defaults

import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
  @JvmStatic var releaseLevel: ReleaseLevel = ReleaseLevel.STABLE

  @JvmStatic var fabricEnabled: Boolean = false
    private set

  @JvmStatic fun load() {
    fabricEnabled = true
  }
}
