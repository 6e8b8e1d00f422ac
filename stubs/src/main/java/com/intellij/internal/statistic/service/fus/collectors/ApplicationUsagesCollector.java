// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;

import java.util.Set;

/** Reports the application's state as metrics, when the host's usage statistics ask; the stand-in sends no statistics. */
public abstract class ApplicationUsagesCollector {
  public EventLogGroup getGroup() {
    return null;
  }

  public String getGroupId() {
    return "";
  }

  public int getVersion() {
    return 1;
  }

  public Set<MetricEvent> getMetrics() {
    return Set.of();
  }
}
