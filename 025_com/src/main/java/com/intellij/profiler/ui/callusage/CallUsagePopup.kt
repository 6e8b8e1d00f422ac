/*
 * Builds the right-click menu for a selected call in the profiler views and shows it as a popup.
 * The actions read the selected node and element from the event's data context under
 * `SELECTED_CALL_USAGE` and `SELECTED_ELEMENT`, so the invoking component must supply both. The
 * set of actions depends on the caller's type: a view never offers focusing on itself, and only
 * the call tree offers the tree transforms.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.actions.dataContextBasedCopyFrameAction
import com.intellij.profiler.actions.DefaultNavigateToSourceAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import java.awt.datatransfer.StringSelection
import java.awt.Component
import javax.swing.JComponent

/**
 * Has usages for a selected entity, and can switch to them.
 */
internal class CallUsagePopup private constructor(caller: Component?, internal val parent: MainCallTreeDataComponent) : DefaultActionGroup() {
  /**
   * `getRequiredData` insists that the data context provides the key, so these suppliers run only
   * when the action is invoked from a component that publishes the selection.
   */
  internal val usageSupplier: (AnActionEvent) -> CallTreeNode<BaseCallStackElement> = { it.getRequiredData(SELECTED_CALL_USAGE) }
  private val elementSupplier: (AnActionEvent) -> BaseCallStackElement = { it.getRequiredData(SELECTED_ELEMENT) }

  init {
    val action = DefaultNavigateToSourceAction()
    // Assumes the caller is a `JComponent` and the parent is `Disposable`; the shortcut
    // registration ends when the parent is disposed.
    action.registerCustomShortcutSet(caller as JComponent, parent as Disposable)
    add(action)
    // A "focus in" action for the view the user is already in would be redundant, so it is left
    // out.
    if (caller !is FlameGraphComponent) {
      add(parent.createFocusInFlameChartAction(usageSupplier))
    }
    if (caller !is CallTreeComponent) {
      add(parent.createFocusInCallTreeAction(usageSupplier))
    }
    add(parent.createFocusInMethodsListAction(elementSupplier))
    add(ActionManager.getInstance().getAction("Profiler.OpenTreesInNewTabGroup"))
    // Transform actions are added only when the menu is opened from the call tree.
    if (caller is CallTreeComponent) {
      add(ActionManager.getInstance().getAction("Profiler.TransformMainTreeGroup"))
    }
    add(dataContextBasedCopyFrameAction)
    // Copies the selected call's stack, the call first and each caller below it.
    add(object : DumbAwareAction(profilerMessage("action.copy.stack.text"), profilerMessage("action.copy.stack.description"), null) {
      override fun actionPerformed(e: AnActionEvent) {
        // Walks parent links until one is null; `mapNotNull` drops nodes with no data, such as a
        // data-less root. Each remaining call is rendered by the parent's renderer, one call per
        // line.
        val stack = generateSequence(usageSupplier(e)) { it.parent }.mapNotNull { it.data?.call }
        CopyPasteManager.getInstance().setContents(StringSelection(stack.joinToString("\n") { parent.callStackElementRenderer.getText(it) }))
      }
    })
  }

  fun show(component: Component, x: Int, y: Int) {
    // Each call builds a new popup menu with the place name "CallUsage" from this group.
    ActionManager.getInstance().createActionPopupMenu("CallUsage", this).getComponent().show(component, x, y)
  }

  companion object {
    /**
     * Exposes the private constructor, so `caller` is always non-null when the popup is created
     * this way.
     */
    fun of(caller: Component, parent: MainCallTreeDataComponent): CallUsagePopup {
      return CallUsagePopup(caller, parent)
    }
  }
}
