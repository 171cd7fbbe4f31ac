// Stands in for react-native-splash-screen (org.devio.rn.splashscreen): shows the app's launch_screen
// layout in a full-screen dialog over the React screen until hide.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
  private static Dialog splashDialog;

  public static void show(Activity activity) {
    // Unlike the library, not posted to the UI thread.
    splashDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
    splashDialog.setContentView(activity.getResources().getIdentifier("launch_screen", "layout", activity.getPackageName()));
    splashDialog.setCancelable(false);
    splashDialog.show();
  }

  public static void hide(Activity activity) {
    if (activity == null) return;
    activity.runOnUiThread(() -> {
      if (splashDialog != null && splashDialog.isShowing()) splashDialog.dismiss();
      splashDialog = null;
    });
  }
}
