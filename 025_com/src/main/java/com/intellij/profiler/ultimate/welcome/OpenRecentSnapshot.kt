/*
 * Reopens a snapshot from the welcome panel's recent list. It logs the interaction, then imports
 * the action's descriptor into the tree's project, tagging the import with a recent-list origin
 * and the welcome panel as its source.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.actions.ImportProfilerResultAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.OPEN_RECENT_CONTEXT
import com.intellij.profiler.statistics.SnapshotImportEventData
import com.intellij.profiler.statistics.SnapshotImportOrigin

internal class OpenRecentSnapshot(private val snapshotTree: WelcomeScreenPanel.MySnapshotTree)
  : (WelcomeScreenPanel.MySnapshotTree.SnapshotAction, AnActionEvent) -> Unit {

  override fun invoke(action: WelcomeScreenPanel.MySnapshotTree.SnapshotAction, event: AnActionEvent) {
    logWelcomePanelInteraction(snapshotTree.project, OPEN_RECENT_CONTEXT)
    // An action without a descriptor is still logged but imports nothing.
    action.descriptor?.let {
      ImportProfilerResultAction.importProfilerDump(snapshotTree.project, it, eventData = SnapshotImportEventData(SnapshotImportOrigin.RECENT, WelcomeScreenPanel.WelcomePanelSnapshotSource))
    }
  }

}
