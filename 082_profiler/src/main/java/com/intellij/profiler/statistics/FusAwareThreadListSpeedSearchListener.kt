/*
 * Logs speed-search use in a thread list by giving THREAD_LIST_SPEED_SEARCH to
 * FusAwareSpeedSearchListenerBase, so thread-list searches are counted apart from other profiler
 * speed searches.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.project.Project
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_SPEED_SEARCH
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId

internal class FusAwareThreadListSpeedSearchListener(project: Project, componentId: ProfilerTabComponentNameWithId)
  : FusAwareSpeedSearchListenerBase(project, componentId) {
    override val actionDescriptor: SnapshotActionFusDescriptor
      get() = THREAD_LIST_SPEED_SEARCH
}
