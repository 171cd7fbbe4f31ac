// Stands in for React Native (com.facebook.react.defaults): a ReactNativeHost with the new architecture
// switches an app may override, and the one ReactHost made from its packages.
package com.facebook.react.defaults

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) : ReactNativeHost(application) {
  protected open val isNewArchEnabled: Boolean
    get() = false

  protected open val isHermesEnabled: Boolean
    get() = true

  private var reactHost: ReactHost? = null

  fun toReactHost(context: Context): ReactHost = reactHost ?: ReactHost(context, packages).also { reactHost = it }
}
