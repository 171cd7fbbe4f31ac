// Stands in for Firebase Performance Monitoring (com.google.firebase.perf.metrics): a named span of time,
// started once and stopped once.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.FirebasePerformance;

public class Trace {
  private final String name;
  private long startNanos = -1;
  private long durationNanos = -1;

  public Trace(String name) { this.name = name; }

  public String getName() { return name; }

  public void start() {
    if (startNanos < 0) startNanos = System.nanoTime();
  }

  public void stop() {
    if (startNanos < 0 || durationNanos >= 0) return;
    durationNanos = System.nanoTime() - startNanos;
    System.out.println("Trace " + name + ": " + durationNanos / 1_000_000 + " ms");
    FirebasePerformance.getInstance().record(this);
  }

  /** The traced time, or -1 while not stopped. */
  public long getDurationNanos() { return durationNanos; }
}
