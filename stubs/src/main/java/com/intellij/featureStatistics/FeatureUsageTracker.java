// Stand-in for the host platform: only what the parts call.
package com.intellij.featureStatistics;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Notes which features were used (for tips); the stand-in keeps their ids. */
public class FeatureUsageTracker {
  private static final FeatureUsageTracker ourInstance = new FeatureUsageTracker();
  private final Set<String> myUsed = ConcurrentHashMap.newKeySet();

  public static FeatureUsageTracker getInstance() {
    return ourInstance;
  }

  public void triggerFeatureUsed(String featureId) {
    myUsed.add(featureId);
  }

  public boolean isUsed(String featureId) {
    return myUsed.contains(featureId);
  }
}
