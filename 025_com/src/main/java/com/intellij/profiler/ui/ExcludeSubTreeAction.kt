/*
 * An action that opens a new main sub-tree tab built from models without the subtree under the
 * selected call-usage node. It logs the usage first. It reads the tabs manager and
 * SELECTED_CALL_USAGE from the event, and update shows and enables it only when both are
 * available.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.callusage.SELECTED_CALL_USAGE

internal class ExcludeSubTreeAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_EXCLUDE_SUBTREE, e)
    val tabsManager = e.getData(ProfilerTabsManager.KEY) ?: return
    // This uses the call-usage node rather than SELECTED_ELEMENT, so it acts on one position in
    // the tree and not on every occurrence of a call.
    val node = e.getData(SELECTED_CALL_USAGE) ?: return
    tabsManager.addMainSubTreeTab(ModelsWithoutSubTree(tabsManager, node))
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible =
      e.getData(ProfilerTabsManager.KEY) != null && e.getData(SELECTED_CALL_USAGE) != null
  }
}
