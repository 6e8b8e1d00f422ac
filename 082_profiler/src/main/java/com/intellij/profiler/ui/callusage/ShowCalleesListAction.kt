/*
 * Toggles the callee list beside a call tree. The state lives in the call tree component's
 * calleesListVisible property, and each change is logged as a snapshot interaction before it is
 * applied.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import javax.swing.Icon

class ShowCalleesListAction(private val callTreeComponent: CallTreeComponent,
                                           text: String,
                                           description: String,
                                           icon: Icon)
  : DumbAwareToggleAction(text, description, icon) {

  override fun isSelected(e: AnActionEvent): Boolean {
    return callTreeComponent.calleesListVisible
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.CT_SHOW_CALLEE_LIST, e, state)
    callTreeComponent.calleesListVisible = state
  }

  /**
   * Update runs on the UI thread, where isSelected reads the component's property; the percentage
   * actions read settings in the background instead.
   */
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }
}
