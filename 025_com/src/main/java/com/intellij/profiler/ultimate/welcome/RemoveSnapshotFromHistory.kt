/*
 * Hides a snapshot from the welcome panel's recent list by removing its file from the project's
 * profiling history, then refreshes the tree.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.ProfileHistoryConfiguration
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.Companion.logWelcomePanelInteraction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.HIDE_RECENT_CONTEXT

internal class RemoveSnapshotFromHistory(private val snapshotTree: WelcomeScreenPanel.MySnapshotTree)
  : (WelcomeScreenPanel.MySnapshotTree.SnapshotAction, AnActionEvent) -> Unit {

  override fun invoke(action: WelcomeScreenPanel.MySnapshotTree.SnapshotAction, event: AnActionEvent) {
    logWelcomePanelInteraction(snapshotTree.project, HIDE_RECENT_CONTEXT)
    action.file?.let { ProfileHistoryConfiguration.getInstance(snapshotTree.project).remove(it) }
    // The tree is refreshed even when the action has no file and nothing was removed.
    snapshotTree.onUpdate()
  }

}
