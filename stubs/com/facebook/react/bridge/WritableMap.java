// Stands in for React Native (com.facebook.react.bridge): a map that native code fills for JS.
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
  /**
   * React Native's WritableMap also has putMap and putArray.
   */
  void putBoolean(String key, boolean value);

  void putDouble(String key, double value);

  void putInt(String key, int value);

  void putNull(String key);

  void putString(String key, String value);
}
