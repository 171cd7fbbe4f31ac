// Stands in for React Native (com.facebook.react.bridge): an ActivityEventListener that ignores results
// unless overridden.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {
  @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
}
