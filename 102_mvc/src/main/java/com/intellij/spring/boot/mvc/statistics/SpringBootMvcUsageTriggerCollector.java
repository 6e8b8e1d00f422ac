/*
 * Records Spring Boot MVC feature-usage events through the IDE's counter usage logger, tagging
 * each event with the place where it happened.
 */
package com.intellij.spring.boot.mvc.statistics;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class SpringBootMvcUsageTriggerCollector {
  public static void trigger(@NotNull Project p,
                                 @NotNull String event,
                                 @NotNull String place) {
    // Every event is logged under the fixed group "spring.boot.mvc.usages", and the caller's place
    // is attached as event data.
    FUCounterUsageLogger.getInstance()
      .logEvent(p, "spring.boot.mvc.usages", event,
                new FeatureUsageData().addPlace(place));
  }
}
