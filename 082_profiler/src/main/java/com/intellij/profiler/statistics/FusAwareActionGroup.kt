/*
 * Holds a list of actions together with one snapshot-action descriptor.
 * FusAwareCommonProfilerActionsListener logs that descriptor when this group is the root of a
 * performed action's delegate chain.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor

/**
 * Action group that helps in logging statistics from [FusAwareCommonProfilerActionsListener].
 */
internal open class FusAwareActionGroup(
  val groupDescriptor: SnapshotActionFusDescriptor,
  actions: List<AnAction> = emptyList(),
) : DefaultActionGroup(actions) {
  /**
   * Updates for this group run on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
