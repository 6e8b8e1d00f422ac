/*
 * Toolbar action that shows or hides the thread list. The update step runs on a background thread
 * and enables the action only for a call-tree component that is not a diff. It picks the chevron
 * icon and label from the stored show option. A click flips the thread list component's visibility
 * and logs the new state.
 */
package com.intellij.profiler.ui.threadview

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.commonProfilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.ProfilerTabsManager

class ToggleThreadListAction : DumbAwareAction() {
  /**
   * Captured once at construction; update rereads its show flag each time to choose the icon and
   * text.
   */
  private val uiOptions = CommonProfilerUISettings.instance.state.threadListOptions

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val mainComponent = e.getData(ProfilerTabsManager.KEY)
    e.presentation.isEnabled = (mainComponent is MainCallTreeDataComponent) && !mainComponent.isDiff
    if (uiOptions.show) {
      e.presentation.icon = AllIcons.General.ChevronLeft
      e.presentation.text = commonProfilerMessage("ui.threadlist.hide")
    } else {
      e.presentation.icon = AllIcons.General.ChevronRight
      e.presentation.text = commonProfilerMessage("ui.threadlist.show")
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val threadList = e.getData(ThreadList.KEY) ?: return
    // Kept before toggling so the usage log records the state being switched to, not the old one.
    val isVisibleBeforeAction = threadList.isVisible
    ProfilerUsageTriggerCollector.logSnapshotInteraction(
      ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.THREAD_LIST_SHOW,
      e,
      !isVisibleBeforeAction,
    )
    threadList.isVisible = !isVisibleBeforeAction
  }
}
