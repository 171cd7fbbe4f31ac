// Stands in for React Native (com.facebook.react): runs the app's React Native instance. No JS engine runs
// here: when the first React screen starts, the host builds every ReactPackage it was given into one
// ReactApplicationContext (named native modules and view managers); that context lives until a reload.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

public class ReactHost {
  private final Context context;
  private final List<ReactPackage> packages;
  private ReactApplicationContext currentReactContext;

  public ReactHost(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  public ReactApplicationContext getCurrentReactContext() { return currentReactContext; }

  public ReactApplicationContext start() {
    if (currentReactContext == null) {
      ReactApplicationContext reactContext = new ReactApplicationContext(context);
      for (ReactPackage reactPackage : packages) reactContext.addPackage(reactPackage);
      System.out.println("React Native started: " + reactContext.getNativeModules().size() + " native modules, "
          + reactContext.getViewManagers().size() + " view managers");
      currentReactContext = reactContext;
    }
    return currentReactContext;
  }

  /** Drops the context (its modules are invalidated) and builds a new one for the same activity. */
  public void reload(String reason) {
    // This reload finishes before returning; React Native's reload returns a task that completes
    // later.
    ReactApplicationContext old = currentReactContext;
    Activity activity = old == null ? null : old.getCurrentActivity();
    if (old != null) old.destroy();
    currentReactContext = null;
    start().onHostResume(activity);
  }
}
