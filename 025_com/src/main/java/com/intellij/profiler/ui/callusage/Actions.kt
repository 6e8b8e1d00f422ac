package com.intellij.profiler.ui.callusage

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.profiler.profilerMessage

/**
 * The call tree's side toolbar: whose share the percentages give (the whole tree's or the caller's), hiding the
 * calls under 1%, and the callees list below the tree.
 */
internal fun createActionToolbar(component: CallTreeComponent): ActionToolbar {
  val percents = DefaultActionGroup(profilerMessage("action.call.tree.percents.text"), true).apply {
    templatePresentation.icon = AllIcons.General.Settings
    add(ActionsCreateActionToolbarClosure2x1x1(component, profilerMessage("action.call.tree.percents.of.root.text")))
    add(ActionsCreateActionToolbarClosure2x1x2(component, profilerMessage("action.call.tree.percents.of.parent.text")))
    add(TreeTableHideSmallNodesAction(component.treeTable))
  }
  val group = DefaultActionGroup(percents, ActionsCreateActionToolbarClosure2x2(
    component, profilerMessage("action.show.callee.list.text"), profilerMessage("action.show.callee.list.description"),
    AllIcons.Actions.Preview))
  return ActionManager.getInstance().createActionToolbar("ProfilerCallTree", group, false).apply {
    targetComponent = component
  }
}
