/*
 * Toggles call-tree percentages to be shares of the root call. It mirrors PercentOfParentAction on
 * the same showPercentsOfRoot setting, so exactly one of the two reads as selected at a time.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

internal class PercentOfTotalAction(private val callTreeComponent: CallTreeComponent,
                                                      text: String)
  : DumbAwareToggleAction(text) {

  override fun isSelected(e: AnActionEvent): Boolean {
    return settings.state.callTreeState.showPercentsOfRoot
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_SHOW_PERCENT_OF_TOTAL, e, state)
    settings.state.callTreeState.showPercentsOfRoot = state
    // The table's model rereads its nodes only after this call, so the new percentages show only
    // once it runs.
    settingsChanged(callTreeComponent.treeTable)
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }
}
