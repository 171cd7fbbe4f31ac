// Stands in for React Native (com.facebook.react.bridge): told of the results of activities started for
// a result from the React screen.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
