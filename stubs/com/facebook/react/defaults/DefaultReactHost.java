// Stands in for React Native (com.facebook.react.defaults): the bridgeless ReactHost of an app that has
// a ReactNativeHost, built once from its packages.
package com.facebook.react.defaults;

import android.content.Context;
import com.facebook.react.ReactHost;
import com.facebook.react.ReactNativeHost;

public class DefaultReactHost {
  public static ReactHost getDefaultReactHost(Context context, ReactNativeHost reactNativeHost) {
    return ((DefaultReactNativeHost) reactNativeHost).toReactHost(context);
  }
}
