// Stands in for Braze (com.braze): opens a Braze session while an activity of the app is started and
// closes it when the activity stops; the session is kept here, as no Braze service is reached.
package com.braze;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BrazeActivityLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
  private static Activity sessionActivity;

  public static Activity getSessionActivity() { return sessionActivity; }

  @Override public void onActivityStarted(Activity activity) { sessionActivity = activity; }

  @Override public void onActivityStopped(Activity activity) {
    if (sessionActivity == activity) sessionActivity = null;
  }

  @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override public void onActivityResumed(Activity activity) {}

  @Override public void onActivityPaused(Activity activity) {}

  @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override public void onActivityDestroyed(Activity activity) {}
}
