/*
 * An action that opens a new main sub-tree tab built from models that leave out the selected call.
 * It logs the usage, then needs both the tabs manager and the selected element from the event
 * context. update shows and enables it only when both are present.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT

internal class ExcludeCallAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // Logging comes before the context checks, so the interaction is recorded even if the action
    // then returns early.
    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_EXCLUDE_CALL, e)
    val tabsManager = e.getData(ProfilerTabsManager.KEY) ?: return
    val call = e.getData(SELECTED_ELEMENT) ?: return
    tabsManager.addMainSubTreeTab(ModelsWithoutCall(tabsManager, call))
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.getData(ProfilerTabsManager.KEY) != null && e.getData(SELECTED_ELEMENT) != null
  }
}
