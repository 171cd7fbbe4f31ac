// Stands in for React Native (com.facebook.react.uimanager): the context views of a React screen are made
// with: the screen's activity, sharing the modules, events and current activity of the app's context.
package com.facebook.react.uimanager;

import android.content.Context;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
    super(base, reactApplicationContext);
  }
}
