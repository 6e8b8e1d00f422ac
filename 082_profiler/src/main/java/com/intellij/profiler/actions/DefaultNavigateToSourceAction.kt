/*
 * Provides a navigate-to-source action for call tree tables. It reads the selected call stack
 * element from the data context and enables itself only when that element is navigable. It is
 * attached to a table through the companion helper, which binds the shortcut and installs the
 * action.
 */
package com.intellij.profiler.actions

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.calltree.CallWithValueTreeTable
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT

class DefaultNavigateToSourceAction : NavigateToSourceActionBase() {
  init {
    // If the edit-source action is not registered, no shortcut is copied.
    ActionManager.getInstance().getAction(IdeActions.ACTION_EDIT_SOURCE)?.let { copyShortcutFrom(it) }
  }

  override fun getElement(e: AnActionEvent): BaseCallStackElement? {
    return e.getData(SELECTED_ELEMENT)
  }

  override fun update(e: AnActionEvent) {
    // No selection yields false, so the action is disabled rather than left enabled.
    e.presentation.isEnabled = e.getData(SELECTED_ELEMENT)?.isNavigatable ?: false
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.BGT
  }

  companion object {
    fun installOn(table: CallWithValueTreeTable, parentDisposable: Disposable? = null) {
      val action = DefaultNavigateToSourceAction()
      // When parentDisposable is given, the shortcut registration is released together with it.
      action.registerCustomShortcutSet(table, parentDisposable)
      table.installAction(action)
    }
  }
}
