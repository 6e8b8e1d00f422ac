/*
 * An action that focuses on the subtree under the selected call-usage node. Unlike the other three
 * actions, it calls addFocusOnSubTreeTab with the node directly, passing false, instead of
 * building a models object. Usage is logged first. update shows and enables it only when the tabs
 * manager and SELECTED_CALL_USAGE are both in the context.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.callusage.SELECTED_CALL_USAGE

internal class FocusOnSubtreeAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_FOCUS_ON_SUBTREE, e)
    val tabsManager = e.getData(ProfilerTabsManager.KEY) ?: return
    val node = e.getData(SELECTED_CALL_USAGE) ?: return
    tabsManager.addFocusOnSubTreeTab(node, false)
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible =
      e.getData(ProfilerTabsManager.KEY) != null && e.getData(SELECTED_CALL_USAGE) != null
  }
}
