// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.statistics;

/** Counts how often each value was chosen in its context (the stand-in records no choices). */
public class StatisticsManager {
  private static final StatisticsManager INSTANCE = new StatisticsManager();

  public static StatisticsManager getInstance() {
    return INSTANCE;
  }

  public int getUseCount(StatisticsInfo info) {
    return 0;
  }
}
