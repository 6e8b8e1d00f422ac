/*
 * Logs a "started" usage event in the "js.language.service" group for a project, recording which
 * service class was started.
 */
package com.intellij.lang.javascript.service;

import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger;
import com.intellij.internal.statistic.utils.PluginInfoDetectorKt;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class JSLanguageServiceUsagesCollector {

  public static void triggerServiceUsed(@NotNull Project project, @NotNull Class<?> clazz) {
    boolean isSafeToReport = PluginInfoDetectorKt.getPluginInfo(clazz).isSafeToReport();
    // The simple class name is reported only when the plugin info allows reporting; otherwise the
    // fixed label "third.party" is sent.
    String reported = isSafeToReport ? clazz.getSimpleName() : "third.party";
    FeatureUsageData data = new FeatureUsageData().addData("service", reported);
    FUCounterUsageLogger.getInstance().logEvent(project, "js.language.service", "started", data);
  }
}
