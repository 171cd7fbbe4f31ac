// Stands in for React Native (com.facebook.react.bridge): runs code on the main (UI) thread.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
  /** Runs at once when called on the UI thread, else posts to it. */
  public static void runOnUiThread(Runnable runnable) {
    // React Native posts even from the UI thread, so there the runnable runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
    else new Handler(Looper.getMainLooper()).post(runnable);
  }
}
