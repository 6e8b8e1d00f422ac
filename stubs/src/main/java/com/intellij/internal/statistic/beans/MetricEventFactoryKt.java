// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

public final class MetricEventFactoryKt {
  private MetricEventFactoryKt() {
  }

  public static MetricEvent newMetric(String eventId, FeatureUsageData data) {
    return new MetricEvent(eventId, data);
  }
}
