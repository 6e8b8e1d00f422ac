/*
 * Base for actions that open a new profiler tab for the call stack element selected in the
 * context. Subclasses supply the tab's component and its name and id. The base wraps the component
 * in a TabInfo and passes it to the ProfilerTabsManager found in the same context.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.ui.tabs.TabInfo
import javax.swing.JComponent

abstract class OpenTreeTabAction<Data> : DumbAwareAction() {

  companion object {
    /**
     * Pairs the component shown in a tab with the one that should receive focus; by default they
     * are the same component.
     */
    class Focusable(val main: JComponent, val focusTarget: JComponent = main)
  }

  protected open fun getElement(e: AnActionEvent) = e.getData(SELECTED_ELEMENT)

  override fun update(e: AnActionEvent) {
    // The action is visible only where a tabs manager exists, and enabled only while an element is
    // selected.
    e.presentation.isVisible = e.getData(ProfilerTabsManager.KEY) != null
    e.presentation.isEnabled = getElement(e) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a tabs manager or a selected element, no tab is created.
    val tabsManager = e.getData(ProfilerTabsManager.KEY) ?: return
    val call = getElement(e) ?: return
    val panel = createComponent(tabsManager, call)
    val newTab = TabInfo(panel.main).setPreferredFocusableComponent(panel.focusTarget)
    tabsManager.addTab(TabHolder(newTab, getTabComponent(tabsManager)), true, true, true)
  }

  protected abstract fun getTabComponent(tabsManager: ProfilerTabsManager): ProfilerTabComponentNameWithId

  protected abstract fun createComponent(tabsManager: ProfilerTabsManager, call: BaseCallStackElement): Focusable
}
