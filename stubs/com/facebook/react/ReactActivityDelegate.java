// Stands in for React Native (com.facebook.react): runs a ReactActivity's React part: on create the host
// starts and the screen shows a ReactRootView for the main component; the context learns the current
// activity, gets activity results, a new intent's link (as the "url" event) and back presses, which JS
// would handle (no JS here: the default back action runs).
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactActivityDelegate {
  private final ReactActivity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() { return mainComponentName; }

  public ReactHost getReactHost() { return ((ReactApplication) activity.getApplication()).getReactHost(); }

  public void onCreate(Bundle savedInstanceState) {
    if (mainComponentName != null) loadApp(mainComponentName);
  }

  protected void loadApp(String appKey) {
    getReactHost().start();
    activity.setContentView(new ReactRootView(activity, appKey));
  }

  public void onResume() {
    ReactApplicationContext context = getReactHost().getCurrentReactContext();
    if (context != null) context.onHostResume(activity);
  }

  public void onDestroy() {
    ReactApplicationContext context = getReactHost().getCurrentReactContext();
    if (context != null) context.onHostDestroy(activity);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    ReactApplicationContext context = getReactHost().getCurrentReactContext();
    if (context != null) context.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Intent intent) {
    ReactApplicationContext context = getReactHost().getCurrentReactContext();
    // Any intent with data emits "url" here; React Native needs ACTION_VIEW and also tells
    // activity event listeners.
    if (context == null || intent == null || intent.getData() == null) return;
    WritableMap event = Arguments.createMap();
    event.putString("url", intent.getData().toString());
    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("url", event);
  }

  public void onBackPressed() {
    ReactApplicationContext context = getReactHost().getCurrentReactContext();
    if (context != null) context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("hardwareBackPress", null);
    activity.invokeDefaultOnBackPressed();
  }
}
