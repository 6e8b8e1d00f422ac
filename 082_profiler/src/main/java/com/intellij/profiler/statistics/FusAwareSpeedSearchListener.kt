/*
 * Logs speed-search use in a profiler tab component by giving the PROFILER_SPEED_SEARCH descriptor
 * to FusAwareSpeedSearchListenerBase, which logs it whenever a search prefix is entered.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_SPEED_SEARCH
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId

internal class FusAwareSpeedSearchListener(project: Project, componentId: ProfilerTabComponentNameWithId)
  : FusAwareSpeedSearchListenerBase(project, componentId) {
    override val actionDescriptor: SnapshotActionFusDescriptor
      get() = PROFILER_SPEED_SEARCH
}
