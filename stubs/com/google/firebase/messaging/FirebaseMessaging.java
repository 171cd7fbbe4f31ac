// Stands in for Firebase Cloud Messaging (com.google.firebase.messaging), which needs Google Play services
// on a device: hands out this install's push token, made on first ask and kept until deleted. The Tasks
// are those of play-services-tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private String token;

  public static FirebaseMessaging getInstance() { return INSTANCE; }

  public synchronized Task<String> getToken() {
    // A random UUID, not an FCM registration token.
    if (token == null) token = UUID.randomUUID().toString();
    return Tasks.forResult(token);
  }

  public synchronized Task<Void> deleteToken() {
    token = null;
    return Tasks.forResult(null);
  }
}
