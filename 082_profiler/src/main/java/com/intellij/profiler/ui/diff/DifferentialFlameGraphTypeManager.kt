/*
 * Holds one instance of each differential flame graph type and tracks which one is selected,
 * starting with the last in the list. createRenderer and createModel prepare a panel's renderer
 * and model for that initial type. createActions builds a popup of toggle actions; choosing one
 * logs the change, stores it as selected and calls updateFlameGraphType, which swaps the panel's
 * renderer and fraction rule together.
 */
package com.intellij.profiler.ui.diff

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.FusAwareActionGroup
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.callusage.FlameGraphComponent
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel

/**
 * Manages currently selected flame graph type; it can create new differential flame graph actions group for specified flame graph panel.
 */
internal class DifferentialFlameGraphTypeManager(
  private val flameGraphComponent: FlameGraphComponent,
  private val baseRenderer: BaseCallStackElementRenderer,
  private val metric: ValueMetric,
) {
  /**
   * List order sets the order of the toggles in the popup, and the last entry is the initial type.
   */
  private val flameGraphTypes = listOf(
    DifferentialFlameGraphType.BaselineTreeBased(),
    DifferentialFlameGraphType.NewTreeBased(),
    DifferentialFlameGraphType.DifferenceBased(),
    DifferentialFlameGraphType.ShowDiffToTheRight(),
  )

  private val initialFlameGraphType = flameGraphTypes.last()

  private var selectedFlameGraphType: DifferentialFlameGraphType = initialFlameGraphType

  fun createRenderer(): DifferentialFlameGraphRenderer = DifferentialFlameGraphRenderer(initialFlameGraphType.cellRenderer, baseRenderer, metric)

  fun createModel(model: CallTreeNode<out BaseCallStackElement>): DifferentialFlameGraphModel = DifferentialFlameGraphModel(model).also {
    it.updateFractionRule(initialFlameGraphType.fractionRule)
  }

  fun createActions(): FusAwareActionGroup =
    FusAwareActionGroup(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.DIFF_FG_SELECT_TYPE).apply {
      templatePresentation.icon = AllIcons.Actions.Diff
      templatePresentation.text = profilerMessage("ui.flamechart.actions.diff.select.type")
      isPopup = true

      for (type in flameGraphTypes) {
        add(object : DumbAwareToggleAction(type.name) {
          // Toggle state is computed on a background thread; isSelected only compares against a
          // field.
          override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

          override fun isSelected(e: AnActionEvent): Boolean = type === selectedFlameGraphType

          override fun setSelected(e: AnActionEvent, state: Boolean) {
            // Clicking the already selected type would uncheck it; returning here keeps it
            // selected and skips logging.
            if (!state && isSelected(e)) return

            ProfilerUsageTriggerCollector.logDiffFlameGraphTypeChanged(e.project, type)

            selectedFlameGraphType = type
            updateFlameGraphType(flameGraphComponent.flameGraphPanel, type)
          }
        })
      }
    }

  internal fun updateFlameGraphType(panel: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>, type: DifferentialFlameGraphType) {
    // A fresh renderer is built for every change, while the existing model object is kept.
    panel.renderer = DifferentialFlameGraphRenderer(type.cellRenderer, baseRenderer, metric)

    (panel.model as? DifferentialFlameGraphModel)?.apply {
      updateFractionRule(type.fractionRule)
      panel.model = this
    }
  }
}
