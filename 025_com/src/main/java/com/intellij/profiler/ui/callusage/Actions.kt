package com.intellij.profiler.ui.callusage

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareToggleAction
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.MainMethodsListComponent
import com.intellij.profiler.ui.flamegraph.internal.ToggleNavigateSingleClickAction
import com.intellij.profiler.ui.flamegraph.internal.ToggleNavigateToSelectedAction

/**
 * The call tree's side toolbar: whose share the percentages give (the whole tree's or the caller's), hiding the
 * calls under 1%, and the callees list below the tree.
 */
internal fun createActionToolbar(component: CallTreeComponent): ActionToolbar {
  val percents = DefaultActionGroup(profilerMessage("action.call.tree.percents.text"), true).apply {
    templatePresentation.icon = AllIcons.General.Settings
    add(PercentOfTotalAction(component, profilerMessage("action.call.tree.percents.of.root.text")))
    add(PercentOfParentAction(component, profilerMessage("action.call.tree.percents.of.parent.text")))
    add(TreeTableHideSmallNodesAction(component.treeTable))
  }
  val group = DefaultActionGroup(percents, ShowCalleesListAction(
    component, profilerMessage("action.show.callee.list.text"), profilerMessage("action.show.callee.list.description"),
    AllIcons.Actions.Preview))
  return ActionManager.getInstance().createActionToolbar("ProfilerCallTree", group, false).apply {
    targetComponent = component
  }
}

/**
 * The flame graph's side toolbar: the diff's choice of graph (in a comparison), the upside-down (icicle) graph,
 * the filter slider and navigation with a single click. The first two act on the shown graph at once.
 */
internal fun createActionToolbar(component: FlameGraphComponent): ActionToolbar {
  val state = settings.state.flameGraphState
  val group = DefaultActionGroup()
  component.differentialFlameGraphTypeManager?.let { group.add(it.createActions()) }
  group.add(object : DumbAwareToggleAction(profilerMessage("action.flame.graph.icicle.text")) {
    override fun isSelected(e: AnActionEvent) = state.icicleGraph

    override fun setSelected(e: AnActionEvent, selected: Boolean) {
      state.icicleGraph = selected
      component.flameGraphPanel.inverted = selected
    }
  })
  group.add(object : DumbAwareToggleAction(profilerMessage("action.flame.graph.filter.slider.text")) {
    override fun isSelected(e: AnActionEvent) = state.filterSlider

    override fun setSelected(e: AnActionEvent, selected: Boolean) {
      state.filterSlider = selected
      component.setFilterSliderVisible(selected)
    }
  })
  group.add(ToggleNavigateSingleClickAction())
  return ActionManager.getInstance().createActionToolbar("ProfilerFlameGraph", group, false).apply {
    targetComponent = component
  }
}

/** The method list's side toolbar: going to the selected method's source. */
internal fun createActionToolbar(component: MainMethodsListComponent): ActionToolbar =
  ActionManager.getInstance().createActionToolbar("ProfilerMethodsList", DefaultActionGroup(ToggleNavigateToSelectedAction()), false).apply {
    targetComponent = component
  }
