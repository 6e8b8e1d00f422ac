/*
 * Offers an IDE action that finds source declarations in a background task and then jumps to them.
 * Subclasses supply the targets. The action computes them under a read lock and shows a warning
 * balloon in the profiler tool window when none are found. Otherwise it moves back to the UI
 * thread, where it navigates directly or shows a chooser popup.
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
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator
import com.intellij.ide.util.DefaultPsiElementCellRenderer
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.commonProfilerMessage
import com.intellij.psi.NavigatablePsiElement
import com.intellij.ui.awt.RelativePoint

abstract class GoToDeclaration : AnAction(commonProfilerMessage("ui.action.jump"), "", AllIcons.Actions.EditSource) {
  init {
    // Copies the shortcut bound to the standard EditSource action, when that action is registered,
    // so the same keys trigger this action.
    ActionManager.getInstance().getAction("EditSource")?.let { copyShortcutFrom(it) }
  }

  /**
   * Runs on a background thread inside a read action; an empty result makes the action show the
   * not-found warning.
   */
  abstract fun createNavigatables(project: Project): Array<NavigatablePsiElement>

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project!!
      object : Task.Backgroundable(project, commonProfilerMessage("ui.action.navigate"), true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      override fun run(indicator: ProgressIndicator) {
        // PSI may only be read off the UI thread while holding read access, so the lookup is
        // wrapped in a read action.
        val navigatables = ReadAction.compute<Array<NavigatablePsiElement>, RuntimeException> { createNavigatables(project) }
        // Stops here if the user cancelled the task while the targets were being computed.
        indicator.checkCanceled()
        if (navigatables.isEmpty()) {
          ProfilerToolWindowManager.getInstance(project).showWarningBalloon(commonProfilerMessage("profiler.declarationNotFound"))
        } else {
          // Popups and editor navigation must happen on the UI thread, so this work is posted back
          // to it.
          ApplicationManager.getApplication().invokeLater {
            val popup = PsiElementListNavigator.navigateOrCreatePopup(navigatables,
                                                                      commonProfilerMessage("profiler.selectOverload"),
                                                                      null,
                                                                      DefaultPsiElementCellRenderer(),
                                                                      null)
            // The safe call skips showing when no popup was created.
            popup?.show(getPopupPoint(e))
          }
        }
      }
    }.queue()
  }

  /**
   * Subclasses can override this to anchor the popup elsewhere.
   */
  open fun getPopupPoint(e: AnActionEvent): RelativePoint {
    return JBPopupFactory.getInstance().guessBestPopupLocation(e.dataContext)
  }
}
