// Stands in for React Native (com.facebook.react.uimanager): makes the native views of a JS component
// named getName(). For the host: createView gives each view a tag (its id), and updateProperties sets JS
// props through the manager's @ReactProp setters.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
  public abstract String getName();

  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public void onDropViewInstance(T view) {}

  public Map<String, Object> getExportedCustomDirectEventTypeConstants() { return null; }

  public T createView(ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(View.generateViewId());
    return view;
  }

  public void updateProperties(View view, ReadableMap props) throws Throwable {
    ReadableMapKeySetIterator keys = props.keySetIterator();
    while (keys.hasNextKey()) {
      String key = keys.nextKey();
      Method setter = null;
      for (Method method : getClass().getMethods()) {
        ReactProp prop = method.getAnnotation(ReactProp.class);
        if (prop != null && prop.name().equals(key)) setter = method;
      }
      // Throws on a prop with no setter; React Native skips such props.
      if (setter == null) throw new IllegalArgumentException("No prop " + key + " in view manager " + getName());
      try {
        setter.invoke(this, view, Arguments.toParameter(((JavaOnlyMap) props).get(key), setter.getParameterTypes()[1]));
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }
  }
}
