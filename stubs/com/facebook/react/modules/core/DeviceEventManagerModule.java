// Stands in for React Native (com.facebook.react.modules.core): holds the JS module through which native
// code emits app-wide events (see ReactContext.getJSModule).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, Object data);
  }
}
