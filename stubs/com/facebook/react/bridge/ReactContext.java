// Stands in for React Native (com.facebook.react.bridge): the context of a running React app. It knows
// the native modules, the current activity and the activity-event listeners, and hands out the JS modules
// native code calls: no JS runs here, so each call is recorded and printed as "JS <- Module.method(args)".
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  /** Holds the state: this context, or the application context a themed context belongs to. */
  private final ReactContext host;
  private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
  private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
  private final List<String> jsCalls = new CopyOnWriteArrayList<>();
  /**
   * This holds the activity strongly; React Native keeps only a weak reference to it.
   */
  private Activity currentActivity;

  public ReactContext(Context base) { this(base, null); }

  protected ReactContext(Context base, ReactContext host) {
    super(base);
    this.host = host == null ? this : host;
  }

  void addNativeModule(NativeModule module) { host.nativeModules.put(module.getName(), module); }

  @SuppressWarnings("unchecked")
  public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
    for (NativeModule module : host.nativeModules.values()) {
      if (moduleClass.isInstance(module)) return (T) module;
    }
    return null;
  }

  public NativeModule getNativeModule(String name) { return host.nativeModules.get(name); }

  public Collection<NativeModule> getNativeModules() { return host.nativeModules.values(); }

  @SuppressWarnings("unchecked")
  public <T> T getJSModule(Class<T> jsInterface) {
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(jsInterface, args);
      List<String> texts = new ArrayList<>();
      for (Object arg : args == null ? new Object[0] : args) texts.add(Arguments.toJson(arg));
      String call = jsInterface.getSimpleName() + "." + method.getName() + "(" + String.join(", ", texts) + ")";
      host.jsCalls.add(call);
      System.out.println("JS <- " + call);
      return null;
    });
  }

  /** What native code sent to JS through getJSModule, oldest first. */
  public List<String> getJSCalls() { return host.jsCalls; }

  public Activity getCurrentActivity() { return host.currentActivity; }

  public void onHostResume(Activity activity) { host.currentActivity = activity; }

  public void onHostDestroy(Activity activity) {
    if (host.currentActivity == activity) host.currentActivity = null;
  }

  /**
   * A listener added twice is called twice here; React Native keeps these listeners in a set, so
   * each is called once.
   */
  public void addActivityEventListener(ActivityEventListener listener) { host.activityEventListeners.add(listener); }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : host.activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
