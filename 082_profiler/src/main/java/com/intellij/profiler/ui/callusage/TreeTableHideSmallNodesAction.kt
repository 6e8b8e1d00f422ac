/*
 * A toggle for hiding calls under one percent. It reads and writes the shared hideLessOnePercents
 * setting, logs each change for usage statistics, then tells the tree table its settings changed.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.ui.components.JBTreeTable

class TreeTableHideSmallNodesAction(private val treeTable: JBTreeTable)
  : DumbAwareToggleAction(profilerMessage("settings.callTree.hideLessOnePercent")) {

  override fun isSelected(e: AnActionEvent) = settings.state.callTreeState.hideLessOnePercents

  override fun setSelected(e: AnActionEvent, state: Boolean) {

    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_HIDE_CALLS_LESS_PERCENT,
      e,
      state)

    // The setting is written before settingsChanged, so the table reads the new value.
    settings.state.callTreeState.hideLessOnePercents = state
    treeTable.settingsChanged()

  }

  /**
   * Updates may run off the UI thread; isSelected only reads a setting.
   */
  override fun getActionUpdateThread() = ActionUpdateThread.BGT
}
