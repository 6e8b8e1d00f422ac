/*
 * Base for actions that open a closable, selected tab for the call chosen in a profiler view.
 * actionPerformed reads the tabs manager and element from the event, asks the subclass for the
 * content and tab identity, and adds the tab. update hides the action when there is no tabs
 * manager and disables it when nothing is selected.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.ui.tabs.TabInfo

import javax.swing.JComponent

abstract class OpenTreeTabAction<Data> : DumbAwareAction() {

  companion object {
    /**
     * Pairs the tab content with the component that takes focus when the tab opens; by default
     * that is the content itself.
     */
    class Focusable(val main: JComponent,
                    val focusTarget: JComponent = main)
  }

  protected abstract fun createComponent(tabsManager: ProfilerTabsManager, call: BaseCallStackElement): Focusable
  protected abstract fun getTabComponent(tabsManager: ProfilerTabsManager): ProfilerTabComponentNameWithId
  protected open fun getElement(e: AnActionEvent) = e.getData(SELECTED_ELEMENT)

  override fun actionPerformed(e: AnActionEvent) {
    val tabsManager = e.getData(ProfilerTabsManager.KEY) ?: return
    val call = getElement(e) ?: return
    val panel = createComponent(tabsManager, call)
    val newTab = TabInfo(panel.main).setPreferredFocusableComponent(panel.focusTarget)
    tabsManager.addTab(TabHolder(newTab, getTabComponent(tabsManager)), true, true, true)
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isVisible = e.getData(ProfilerTabsManager.KEY) != null
    e.presentation.isEnabled = getElement(e) != null
  }

  override fun getActionUpdateThread() = ActionUpdateThread.EDT
}
