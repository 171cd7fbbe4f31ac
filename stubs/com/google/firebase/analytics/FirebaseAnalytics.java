// Stands in for Google Analytics for Firebase (com.google.firebase.analytics), which needs Google Play
// services on a device: keeps each logged event with its parameters, as the ones it would send.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
  private final List<Event> events = new CopyOnWriteArrayList<>();

  /** An event logged: its name and parameters. */
  public static class Event {
    public final String name;
    public final Bundle params;

    Event(String name, Bundle params) {
      this.name = name;
      this.params = params;
    }
  }

  public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

  public void logEvent(String name, Bundle params) {
    Bundle copy = params == null ? new Bundle() : new Bundle(params);
    // Keeps any name; Firebase drops events whose names break its naming rules.
    events.add(new Event(name, copy));
    StringBuilder text = new StringBuilder();
    for (String key : copy.keySet()) text.append(text.length() == 0 ? "" : ", ").append(key).append('=').append(copy.get(key));
    System.out.println("Analytics event " + name + " {" + text + "}");
  }

  /** The events logged, oldest first. */
  public List<Event> getEvents() { return events; }
}
