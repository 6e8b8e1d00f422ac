/*
 * Toggles call-tree percentages to be shares of the parent call. The action counts as selected
 * when the shared showPercentsOfRoot setting is off; each change is logged, and then the tree
 * table is told to reread its nodes.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

internal class PercentOfParentAction(private val callTreeComponent: CallTreeComponent,
                                                      text: String)
  : DumbAwareToggleAction(text) {

  override fun isSelected(e: AnActionEvent): Boolean {
    return !settings.state.callTreeState.showPercentsOfRoot
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_SHOW_PERCENT_OF_PARENT, e, state)
    // The store is inverted: checking this action sets percent-of-root to false, which
    // PercentOfTotalAction then reads as unselected.
    settings.state.callTreeState.showPercentsOfRoot = !state
    settingsChanged(callTreeComponent.treeTable)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}
