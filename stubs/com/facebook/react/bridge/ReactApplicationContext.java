// Stands in for React Native (com.facebook.react.bridge): the context the host builds the app's
// ReactPackages into: their native modules by name and their view managers by name. JS is not here, so
// callNativeMethod plays its calls: it finds the @ReactMethod (or getConstants) by name, passes the JS
// arguments and a PromiseImpl, and prints what the method returns.
package com.facebook.react.bridge;

import android.content.Context;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReactApplicationContext extends ReactContext {
  private final Map<String, ViewManager<?, ?>> viewManagers = new LinkedHashMap<>();

  public ReactApplicationContext(Context base) { super(base); }

  /** Builds a package's native modules and view managers into this context. */
  public void addPackage(ReactPackage reactPackage) {
    for (NativeModule module : reactPackage.createNativeModules(this)) addNativeModule(module);
    for (ViewManager<?, ?> manager : reactPackage.createViewManagers(this)) viewManagers.put(manager.getName(), manager);
  }

  public ViewManager<?, ?> getViewManager(String name) { return viewManagers.get(name); }

  public Collection<ViewManager<?, ?>> getViewManagers() { return viewManagers.values(); }

  /**
   * Calls a module's method as JS would; returns the method's PromiseImpl if it takes one, else what it
   * returns.
   */
  public Object callNativeMethod(String moduleName, String methodName, ReadableArray args) throws Throwable {
    NativeModule module = getNativeModule(moduleName);
    if (module == null) throw new IllegalArgumentException("No native module " + moduleName);
    // React Native has no such call. Here the first public method found with this name is called,
    // so overloads are not told apart.
    for (Method method : module.getClass().getMethods()) {
      if (!method.getName().equals(methodName)) continue;
      if (!method.isAnnotationPresent(ReactMethod.class) && !methodName.equals("getConstants")) continue;
      Class<?>[] types = method.getParameterTypes();
      Object[] values = new Object[types.length];
      PromiseImpl promise = null;
      for (int i = 0; i < types.length; i++) {
        if (types[i] == Promise.class) values[i] = promise = new PromiseImpl(moduleName + "." + methodName);
        else values[i] = Arguments.toParameter(i < args.size() ? ((JavaOnlyArray) args).get(i) : null, types[i]);
      }
      Object result;
      try {
        result = method.invoke(module, values);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (promise != null) return promise;
      if (method.getReturnType() != void.class) {
        System.out.println(moduleName + "." + methodName + " returned: " + Arguments.toJson(result));
      }
      return result;
    }
    throw new IllegalArgumentException("No method " + methodName + " in native module " + moduleName);
  }

  /** Ends the context: each native module is invalidated. */
  public void destroy() {
    for (NativeModule module : getNativeModules()) module.invalidate();
  }
}
