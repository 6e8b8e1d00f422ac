/*
 * Looks up the source declarations for a call-stack element in a background task and then passes
 * them to the UI thread for navigation. If no declaration is found, a warning balloon appears in
 * the profiler tool window instead.
 */
package com.intellij.profiler

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.psi.NavigatablePsiElement
import com.intellij.ui.awt.RelativePoint

class NavigateToSourceTask(private val element: BaseCallStackElement,
                           private val project: Project,
                           private val popupPoint: RelativePoint,
                           private val doNavigate: (NavigatablePsiElement) -> Unit,
                           taskProject: Project?,
                           taskTitle: String,
                           taskCanBeCancelled: Boolean,
                           taskOption: PerformInBackgroundOption)
  : Task.Backgroundable(taskProject, taskTitle, taskCanBeCancelled, taskOption) {
  /**
   * Runs off the UI thread as a Backgroundable task, so the declaration lookup does not block the
   * UI.
   */
  override fun run(indicator: ProgressIndicator) {
    val navigatables = element.calcNavigatables(project)
    if (navigatables.isEmpty()) {
      ProfilerToolWindowManager.getInstance(project).showWarningBalloon(profilerMessage("profiler.declarationNotFound"))
      return
    }
    // Checked after the lookup, so a cancelled task throws here and never schedules navigation.
    indicator.checkCanceled()
    // invokeLater moves the navigation or popup step onto the UI thread, with popupPoint and
    // doNavigate passed through unchanged.
    ApplicationManager.getApplication().invokeLater { navigateOrCreatePopup(navigatables, popupPoint, doNavigate) }
  }
}
