// Stands in for React Native (com.facebook.react): loads React Native when the app starts. No native code
// is loaded on this JVM: SoLoader only records the call, and the new architecture entry point is set.
package com.facebook.react;

import android.content.Context;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.soloader.SoLoader;

public class ReactNativeApplicationEntryPoint {
  public static void loadReactNative(Context context) {
    SoLoader.init(context, OpenSourceMergedSoMapping.INSTANCE);
    DefaultNewArchitectureEntryPoint.load();
    System.out.println("React Native loaded, release level " + DefaultNewArchitectureEntryPoint.getReleaseLevel());
  }
}
