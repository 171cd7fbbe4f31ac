// Stands in for React Native (com.facebook.react.modules.core): told the result of a permission request;
// returns true when it is done and may be dropped.
package com.facebook.react.modules.core;

public interface PermissionListener {
  boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
