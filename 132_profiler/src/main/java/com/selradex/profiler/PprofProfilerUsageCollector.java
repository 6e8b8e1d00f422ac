/*
 * Registers one statistics event group, at version 1, with a single "used" event. The event's one
 * string field takes the ids of the four pprof configuration types. triggerUsed logs one event for
 * a project and a type id, and getGroup hands the group to the platform's counter collection.
 */
package com.selradex.profiler;

import com.selradex.profiler.block.PprofBlockingConfigurationType;
import com.selradex.profiler.cpu.PprofCpuConfigurationType;
import com.selradex.profiler.memory.PprofMemoryConfigurationType;
import com.selradex.profiler.mutex.PprofMutexConfigurationType;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.CounterUsagesCollector;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Counts the runs under each pprof profiler type.
 */
public final class PprofProfilerUsageCollector extends CounterUsagesCollector {
  private static final EventLogGroup GROUP = new EventLogGroup("go.pprof.profiler", 1);
  /**
   * The field's allowed values are exactly these four ids, so every type reported has to be one of
   * the CPU, memory, blocking or mutex types.
   */
  private static final EventId1<String> USED = GROUP.registerEvent("used", EventFields.String(
    "configuration_type",
    List.of(PprofCpuConfigurationType.ID, PprofMemoryConfigurationType.ID, PprofBlockingConfigurationType.ID, PprofMutexConfigurationType.ID)));

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  /**
   * Each call counts one use; callers pass the id of the configuration type that ran.
   */
  public static void triggerUsed(@NotNull Project project, @NotNull String configurationTypeId) {
    USED.log(project, configurationTypeId);
  }
}
