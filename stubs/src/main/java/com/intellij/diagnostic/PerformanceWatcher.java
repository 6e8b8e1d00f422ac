// Stand-in for the host platform: only what the parts call.
package com.intellij.diagnostic;

public class PerformanceWatcher {
  public static Snapshot takeSnapshot() {
    return new Snapshot();
  }

  /** The time a piece of work started. */
  public static class Snapshot {
    private final long myStart = System.currentTimeMillis();

    /** Logs how long the activity has taken since the snapshot. */
    public void logResponsivenessSinceCreation(String activityName) {
      com.intellij.openapi.diagnostic.Logger.getInstance(PerformanceWatcher.class)
        .info(activityName + " took " + (System.currentTimeMillis() - myStart) + " ms");
    }
  }
}
