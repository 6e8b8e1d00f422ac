/*
 * Abstract navigation action: subclasses supply the target elements, which are computed under a
 * read action inside a cancellable background task. An empty result shows a warning balloon in the
 * profiler tool window; otherwise the elements go to a closure scheduled on the event thread with
 * invokeLater.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.progress.PerformInBackgroundOption
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.commonProfilerMessage
import com.intellij.psi.NavigatablePsiElement
import com.intellij.ui.awt.RelativePoint

abstract class GoToDeclaration : AnAction(commonProfilerMessage("ui.action.jump"), "", AllIcons.Actions.EditSource) {
  init {
    // Copies the shortcut of the EditSource action, when that action exists, so the same keys
    // trigger this one.
    ActionManager.getInstance().getAction("EditSource")?.let { copyShortcutFrom(it) }
  }

  abstract fun createNavigatables(project: Project): Array<NavigatablePsiElement>

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project!!
    object : Task.Backgroundable(project, commonProfilerMessage("ui.action.navigate"), true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      override fun run(indicator: ProgressIndicator) {
        val navigatables = ReadAction.compute(GoToDeclarationActionPerformedRunNavigatablesClosure1x1(this))

        // Stops before any warning or UI work when the task was canceled while the read action
        // ran.
        indicator.checkCanceled()
        when {
          navigatables.isEmpty() ->
            ProfilerToolWindowManager.getInstance(project).showWarningBalloon(commonProfilerMessage("profiler.declarationNotFound"))
          else ->
            ApplicationManager.getApplication().invokeLater(GoToDeclarationActionPerformedRunClosure1x1(this, navigatables))
        }
      }
    }.queue()
  }

  /**
   * Open so subclasses can pick another anchor; by default the location is guessed from the
   * event's data context.
   */
  open fun getPopupPoint(e: AnActionEvent): RelativePoint = JBPopupFactory.getInstance().guessBestPopupLocation(e.dataContext)
}
