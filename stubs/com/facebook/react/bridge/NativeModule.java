// Stands in for React Native (com.facebook.react.bridge): a native module JS reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  void invalidate();
}
