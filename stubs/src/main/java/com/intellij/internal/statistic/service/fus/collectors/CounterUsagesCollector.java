// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.eventLog.EventLogGroup;

public abstract class CounterUsagesCollector {
  public EventLogGroup getGroup() {
    return null;
  }
}
