// Stands in for React Native (com.facebook.react.modules.core): an activity that asks for permissions on
// behalf of native modules (ReactActivity).
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
  int checkSelfPermission(String permission);

  void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
