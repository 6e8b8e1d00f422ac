// Stand-in for the host platform: only what the parts call.
package com.intellij.internal.statistic.beans;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;

/** One state metric of a usage collector: its id and data. */
public class MetricEvent {
  private final String myEventId;
  private final FeatureUsageData myData;

  public MetricEvent(String eventId, FeatureUsageData data) {
    myEventId = eventId;
    myData = data;
  }

  public String getEventId() {
    return myEventId;
  }

  public FeatureUsageData getData() {
    return myData;
  }
}
