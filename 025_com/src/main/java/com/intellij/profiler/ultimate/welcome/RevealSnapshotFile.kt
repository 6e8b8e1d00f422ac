/*
 * Body of the context action that reveals the selected snapshot file in the system file manager,
 * after logging the interaction for usage statistics.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

internal class RevealSnapshotFile(private val tree: WelcomeScreenPanel.MySnapshotTree) :
  (WelcomeScreenPanel.MySnapshotTree.SnapshotAction, AnActionEvent) -> Unit {
  override fun invoke(action: WelcomeScreenPanel.MySnapshotTree.SnapshotAction, it: AnActionEvent) {
    ProfilerUsageTriggerCollector.logWelcomePanelInteraction(
      tree.project,
      ProfilerUsageTriggerCollector.WelcomePanelActionFusDescriptor.REVEAL_RECENT
    )
    // getFile is null when nothing is selected or the file no longer exists, so the click is still
    // logged but nothing opens.
    action.file?.let(RevealFileAction::openFile)
  }
}
