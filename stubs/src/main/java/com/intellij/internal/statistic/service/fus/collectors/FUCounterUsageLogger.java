// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.openapi.project.Project;

/** Usage statistics: the stand-in host sends and keeps no usage data. */
public class FUCounterUsageLogger {
  private static final FUCounterUsageLogger ourInstance = new FUCounterUsageLogger();

  public static FUCounterUsageLogger getInstance() {
    return ourInstance;
  }

  public void logEvent(Project project, String group, String event, FeatureUsageData data) {
  }

  public void logEvent(String group, String event, FeatureUsageData data) {
  }
}
