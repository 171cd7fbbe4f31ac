// Stands in for React Native (com.facebook.react.defaults): the app's ReactActivityDelegate. The
// Fabric switch is taken as the app passes it; nothing renders natively here, so nothing reads it.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
  public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
    super(activity, mainComponentName);
  }
}
