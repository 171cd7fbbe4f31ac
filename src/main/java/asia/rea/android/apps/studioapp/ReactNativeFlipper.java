/*
 * Offers a static initialization hook whose body performs no work.
 */
package asia.rea.android.apps.studioapp;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  /**
   * Any arguments, including null, are accepted and left unused.
   */
  public static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {}
}
