/*
 * Base action for jumping from a profiler call stack element to its source code. Subclasses pick
 * the element from the event, and the popup point defaults to the location guessed from the
 * event's data context.
 */
package com.intellij.profiler.actions

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.profiler.navigateToSourceInBackground
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.ui.awt.RelativePoint

abstract class NavigateToSourceActionBase : AnAction(profilerMessage("ui.action.jump"),
                                                     profilerMessage("ui.action.jump"),
                                                     AllIcons.Actions.EditSource) {

  override fun actionPerformed(e: AnActionEvent) {
    // The usage event is logged before the checks below, so it is recorded even when no element or
    // project is available and nothing else happens.
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_JUMP_TO_SOURCE, e)
    val element = getElement(e) ?: return
    val project = e.project ?: return
    val point = getPopupPoint(e)
    navigateToSourceInBackground(project, element, point)
  }

  /**
   * Returning null makes the action stop after logging.
   */
  protected abstract fun getElement(e: AnActionEvent): BaseCallStackElement?

  open fun getPopupPoint(e: AnActionEvent): RelativePoint =
    JBPopupFactory.getInstance().guessBestPopupLocation(e.dataContext)
}
