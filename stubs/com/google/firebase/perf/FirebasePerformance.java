// Stands in for Firebase Performance Monitoring (com.google.firebase.perf), which needs Google Play
// services on a device: times traces and keeps those stopped while collection is on, as the ones it
// would send.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebasePerformance {
  private static final FirebasePerformance INSTANCE = new FirebasePerformance();
  private final List<Trace> traces = new CopyOnWriteArrayList<>();
  private boolean performanceCollectionEnabled = true;

  public static FirebasePerformance getInstance() { return INSTANCE; }

  public static Trace startTrace(String name) {
    Trace trace = INSTANCE.newTrace(name);
    trace.start();
    return trace;
  }

  public Trace newTrace(String name) { return new Trace(name); }

  /**
   * Kept in memory only; Firebase persists this setting across app restarts.
   */
  public void setPerformanceCollectionEnabled(boolean enable) { performanceCollectionEnabled = enable; }

  public boolean isPerformanceCollectionEnabled() { return performanceCollectionEnabled; }

  /** The stopped traces kept, oldest first. */
  public List<Trace> getTraces() { return traces; }

  public void record(Trace trace) {
    if (performanceCollectionEnabled) traces.add(trace);
  }
}
