// Stands in for Expo (expo.modules): wraps an activity's React delegate so Expo modules see its lifecycle;
// every call goes on to the wrapped delegate.
package expo.modules;

import android.content.Intent;
import android.os.Bundle;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactHost;

public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
  private final ReactActivityDelegate delegate;

  /**
   * isNewArchitectureEnabled is ignored, and no Expo module listener is called, unlike Expo's
   * wrapper.
   */
  public ReactActivityDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
    super(activity, delegate.getMainComponentName());
    this.delegate = delegate;
  }

  @Override public ReactHost getReactHost() { return delegate.getReactHost(); }

  @Override public void onCreate(Bundle savedInstanceState) { delegate.onCreate(savedInstanceState); }

  @Override public void onResume() { delegate.onResume(); }

  @Override public void onDestroy() { delegate.onDestroy(); }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    delegate.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onNewIntent(Intent intent) { delegate.onNewIntent(intent); }

  @Override public void onBackPressed() { delegate.onBackPressed(); }
}
