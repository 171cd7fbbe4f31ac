// Stands in for React Native (com.facebook.react): the activity of a React screen, handing its lifecycle
// to a ReactActivityDelegate and asking for permissions for native modules. Written in Java so that
// subclasses may take onNewIntent's Intent as nullable or not.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public abstract class ReactActivity extends AppCompatActivity implements PermissionAwareActivity {
  private ReactActivityDelegate delegate;
  private PermissionListener permissionListener;

  protected String getMainComponentName() { return null; }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  public ReactNativeHost getReactNativeHost() { return ((ReactApplication) getApplication()).getReactNativeHost(); }

  protected ReactHost getReactHost() { return delegate.getReactHost(); }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = createReactActivityDelegate();
    delegate.onCreate(savedInstanceState);
  }

  /**
   * No onPause here, unlike React Native, which sends onHostPause.
   */
  @Override protected void onResume() {
    super.onResume();
    delegate.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    delegate.onDestroy();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    delegate.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    delegate.onNewIntent(intent);
  }

  @Override public void onBackPressed() { delegate.onBackPressed(); }

  /** The back action when JS does not take the back press. */
  public void invokeDefaultOnBackPressed() { super.onBackPressed(); }

  @Override public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
    permissionListener = listener;
    requestPermissions(permissions, requestCode);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Runs the listener at once, unlike React Native, which waits for the next onResume.
    if (permissionListener != null && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      permissionListener = null;
    }
  }
}
