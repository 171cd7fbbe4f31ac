// Stands in for SoLoader (com.facebook.soloader), React Native's native library loader: no native code is
// loaded on this JVM, so it only records that the app initialised it.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
  private static boolean initialized;

  public static void init(Context context, Object soMapping) { initialized = true; }

  public static boolean isInitialized() { return initialized; }
}
