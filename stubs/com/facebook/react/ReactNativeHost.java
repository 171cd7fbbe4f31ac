// Stands in for React Native (com.facebook.react): the older form of a host, holding the app's packages,
// from which DefaultReactHost builds the ReactHost.
package com.facebook.react;

import android.app.Application;
import java.util.List;

public abstract class ReactNativeHost {
  private final Application application;

  protected ReactNativeHost(Application application) { this.application = application; }

  public Application getApplication() { return application; }

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() { return "index.android"; }

  public abstract boolean getUseDeveloperSupport();
}
