// Stands in for React Native (com.facebook.react): the older form of a host, made from the app's packages.
package com.facebook.react;

import android.app.Application;
import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactInstanceManager reactInstanceManager;

  protected ReactNativeHost(Application application) { this.application = application; }

  public Application getApplication() { return application; }

  public ReactInstanceManager getReactInstanceManager() {
    if (reactInstanceManager == null) reactInstanceManager = new ReactInstanceManager(application, getPackages());
    return reactInstanceManager;
  }

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() { return "index.android"; }

  public abstract boolean getUseDeveloperSupport();
}
