/*
 * Finds the registered ProfilerSettingsStatisticsCollector among the application usage collectors
 * and checks its metrics, keyed by event id. It changes two options on the shared UI settings
 * state and restores both in finally, so later tests see the defaults again.
 */
package com.intellij.profiler.statistics;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.profiler.CommonProfilerUISettings;
import com.intellij.profiler.CommonProfilerUiOptions;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** The registered collector reports only the profiler settings that differ from their defaults, with their values. */
class ProfilerSettingsStatisticsCollectorTest {
  @Test
  void reportsChangedSettingsOnly() throws Exception {
    Launcher.load();
    ApplicationUsagesCollector collector = Registry.<ApplicationUsagesCollector>extensions("com.intellij.statistics.applicationUsagesCollector")
      .stream().filter(c -> c instanceof ProfilerSettingsStatisticsCollector).findFirst().orElseThrow();
    CommonProfilerUiOptions state = CommonProfilerUISettings.Companion.getInstance().getState();
    // Before any change the icicle graph option is at its default, so it is not reported.
    assertFalse(byId(collector).containsKey("icicleGraph"));
    try {
      state.setTabNameFormat(CommonProfilerUiOptions.TabNameFormat.SHORT_TIME);
      state.getFlameGraphState().setIcicleGraph(true);
      Map<String, Map<String, Object>> metrics = byId(collector);
      // An enum option is reported under value by its constant name, and a boolean option under
      // enabled.
      assertEquals(Map.of("value", "SHORT_TIME"), metrics.get("tabNameFormat"));
      assertEquals(Map.of("enabled", true), metrics.get("icicleGraph"));
    }
    finally {
      state.setTabNameFormat(CommonProfilerUiOptions.TabNameFormat.DEFAULT);
      state.getFlameGraphState().setIcicleGraph(false);
    }
  }

  /**
   * Maps each metric's event id to its built data; toMap throws if two metrics share an id.
   */
  private static Map<String, Map<String, Object>> byId(ApplicationUsagesCollector collector) {
    return collector.getMetrics().stream().collect(Collectors.toMap(MetricEvent::getEventId, m -> m.getData().build()));
  }
}
