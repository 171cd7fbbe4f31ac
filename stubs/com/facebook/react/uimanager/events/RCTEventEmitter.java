// Stands in for React Native (com.facebook.react.uimanager.events): the JS module that receives a view's
// events (see ReactContext.getJSModule).
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
  void receiveEvent(int targetTag, String eventName, WritableMap event);
}
