// Stands in for React Native (com.facebook.react.bridge): an array that native code fills for JS.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
  /**
   * React Native's WritableArray can also push numbers, strings, null, maps and arrays.
   */
  void pushBoolean(boolean value);
}
