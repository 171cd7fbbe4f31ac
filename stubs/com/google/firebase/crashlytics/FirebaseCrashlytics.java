// Stands in for Firebase Crashlytics (com.google.firebase.crashlytics), which needs Google Play services on
// a device: keeps the log lines, user id, custom keys and non-fatal exceptions it would attach to a report.
package com.google.firebase.crashlytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
  private final List<String> logs = new CopyOnWriteArrayList<>();
  private final Map<String, Object> customKeys = new ConcurrentHashMap<>();
  private final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
  private volatile String userId;

  public static FirebaseCrashlytics getInstance() { return INSTANCE; }

  public void log(String message) {
    logs.add(message);
    System.out.println("Crashlytics log: " + message);
  }

  public void setUserId(String identifier) { userId = identifier; }

  public void recordException(Throwable throwable) {
    exceptions.add(throwable);
    System.out.println("Crashlytics non-fatal: " + throwable);
  }

  /**
   * Crashlytics keeps at most 64 custom keys; this stub keeps any number.
   */
  public void setCustomKey(String key, boolean value) { customKeys.put(key, value); }

  public void setCustomKey(String key, int value) { customKeys.put(key, value); }

  public void setCustomKey(String key, String value) { customKeys.put(key, value); }

  /** The log lines, oldest first. */
  public List<String> getLogs() { return logs; }

  public String getUserId() { return userId; }

  public Map<String, Object> getCustomKeys() { return customKeys; }

  /** The non-fatal exceptions recorded, oldest first. */
  public List<Throwable> getRecordedExceptions() { return exceptions; }
}
