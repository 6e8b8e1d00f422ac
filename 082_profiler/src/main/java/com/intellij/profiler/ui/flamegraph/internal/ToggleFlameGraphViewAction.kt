/*
 * Toggles the experimental new-UI flame graph style in the shared profiler UI settings, then walks
 * the profiler tool window tabs of every open project and repaints each flame graph component in
 * them. This way the new style shows at once on graphs that are already open.
 */
package com.intellij.profiler.ui.flamegraph.internal

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.openapi.project.ProjectManager
import com.intellij.profiler.AbstractProfilerToolWindowPanel
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.CommonProfilerUiOptions
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.callusage.FlameGraphComponent
import com.intellij.util.ui.UIUtil
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class ToggleFlameGraphViewAction : DumbAwareToggleAction(profilerMessage("ui.flamechart.actions.toggle.new.view")) {
  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  /**
   * The flag is read from the settings state on each update, so the checkbox follows the current
   * setting.
   */
  override fun isSelected(e: AnActionEvent) =
    with(CommonProfilerUISettings.getInstance().state as CommonProfilerUiOptions) {
      flameGraphState.experimentalStyleForNewUi
    }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    with(CommonProfilerUISettings.getInstance().state as CommonProfilerUiOptions) {
      flameGraphState.experimentalStyleForNewUi = state
    }
    // force repaint of all flame graph components
    for (panel in ProjectManager.getInstance().openProjects.flatMap { project ->
      ProfilerToolWindowManager.getInstance(project).getAllTabs().mapNotNull { content ->
        content.component as? AbstractProfilerToolWindowPanel
      }
    }) {
      // Flame graphs nested at any depth inside the panel are found and repainted.
      for (flameGraph in UIUtil.findComponentsOfType(panel, FlameGraphComponent::class.java)) {
        flameGraph.repaint()
      }
    }
  }
}
