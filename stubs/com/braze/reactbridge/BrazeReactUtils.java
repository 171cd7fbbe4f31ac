// Stands in for the Braze React Native bridge (com.braze.reactbridge): keeps the extras of the intent that
// opened the app, as the initial push payload JS may ask for.
package com.braze.reactbridge;

import android.content.Intent;
import android.os.Bundle;

public class BrazeReactUtils {
  private static Bundle initialPushPayload;

  public static void populateInitialPushPayloadFromIntent(Intent intent) {
    initialPushPayload = intent == null ? null : intent.getExtras();
  }

  public static Bundle getInitialPushPayload() { return initialPushPayload; }
}
