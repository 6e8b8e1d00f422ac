// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.impl.statistics;

import com.intellij.internal.statistic.eventLog.events.StringEventField;

public class RunConfigurationTypeUsagesCollector {
  public static final StringEventField ID_FIELD = new StringEventField("id");
}
