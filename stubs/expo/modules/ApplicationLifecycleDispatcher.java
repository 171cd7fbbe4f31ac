// Stands in for Expo (expo.modules): passes the application's creation and configuration changes on to
// Expo modules. No Expo module is in the sources, so it keeps what it was last told.
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public class ApplicationLifecycleDispatcher {
  private static Application application;
  private static Configuration configuration;

  public static void onApplicationCreate(Application application) {
    ApplicationLifecycleDispatcher.application = application;
  }

  public static void onConfigurationChanged(Application application, Configuration newConfig) {
    configuration = newConfig;
  }

  public static Application getApplication() { return application; }

  public static Configuration getConfiguration() { return configuration; }
}
