/*
 * Focuses a method in the methods list tab: the current state's callees list moves to the element,
 * and then that tab is selected.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.BaseCallStackElement

internal class FocusInMethodsListTabAction(elementSupplier: (AnActionEvent) -> BaseCallStackElement,
                         private val mainComponent: MainCallTreeDataComponent,
                         tabType: CommonProfilerTabNameWithId
) : MainCallTreeDataComponent.FocusInActionBase<BaseCallStackElement>(
  elementSupplier, tabType
) {
  override fun doFocus(element: BaseCallStackElement) {
    mainComponent.currentState.calleesList.focusOn(element)
    // Because focusing comes first, the list already shows the element when its tab is selected.
    mainComponent.tabsPanel.select(mainComponent.methodsListTab.tab, true)
  }
}
