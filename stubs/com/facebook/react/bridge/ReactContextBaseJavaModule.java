// Stands in for React Native (com.facebook.react.bridge): base of the native modules, bound to the
// context that the host built them into.
package com.facebook.react.bridge;

import android.app.Activity;
import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactApplicationContext = reactContext;
  }

  /** Values JS reads once as the module's constants; none by default. */
  public Map<String, Object> getConstants() { return null; }

  /** Whether the module exports constants; a module that does says so. */
  public boolean hasConstants() { return false; }

  @Override public void invalidate() {}

  public final ReactApplicationContext getReactApplicationContext() { return reactApplicationContext; }

  public final Activity getCurrentActivity() { return reactApplicationContext.getCurrentActivity(); }
}
