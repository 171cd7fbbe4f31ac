// Stands in for React Native (com.facebook.react): an Application that hosts React Native.
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
    get() = throw UnsupportedOperationException("This app has a ReactHost, not a ReactNativeHost")

  val reactHost: ReactHost?
    get() = null
}
