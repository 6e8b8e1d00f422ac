/*
 * Decides whether the run-tab profiling action group is shown and enabled. It shows only when the
 * registry flag is on and the run's execution environment uses a JvmPatchableProgramRunner, and it
 * hides for Maven run configurations. When shown, it is enabled only while the tab's process is
 * still running. Updates run on the background thread and also during indexing.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.execution.runners.JvmPatchableProgramRunner
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.ExecutionDataKeys
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.util.registry.Registry

class RunTabProfilingActionsGroup : DefaultActionGroup() {

  override fun update(e: AnActionEvent) {
    var show: Boolean = Registry.`is`("run.tab.profiler.actions", false)
    if (show) {
      // When the data context has no execution environment, the elvis branch hides the group.
      e.getData(ExecutionDataKeys.EXECUTION_ENVIRONMENT)?.apply {
        show = runner is JvmPatchableProgramRunner
        val name = runProfile.javaClass.name
        // The class-name suffix check hides Maven configurations even when their runner passes the
        // JvmPatchableProgramRunner test.
        if (name.endsWith("MavenRunConfiguration")) {
          show = false
        }
      } ?: run {
        show = false
      }
    }
    e.presentation.isVisible = show
    if (show) {
      // The enabled state is set only when the group is visible, so a hidden group keeps its
      // previous enabled value.
      e.presentation.isEnabled = ExecutionManagerImpl.isProcessRunning(e.getData(LangDataKeys.RUN_CONTENT_DESCRIPTOR))
    }
  }

  override fun isDumbAware(): Boolean = true

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
