// Stands in for react-native-splash-screen (org.devio.rn.splashscreen): the JS module SplashScreen,
// whose hide() the app's JS calls once its first screen is up.
package org.devio.rn.splashscreen;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SplashScreenModule extends ReactContextBaseJavaModule {
  public SplashScreenModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override public String getName() { return "SplashScreen"; }

  /**
   * Only hide here; the library's module also exports show.
   */
  @ReactMethod
  public void hide() {
    SplashScreen.hide(getCurrentActivity());
  }
}
