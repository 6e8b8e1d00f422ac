/*
 * Focuses the flame graph of the main component's current state on a call-tree node, then selects
 * the flame graph tab. A proxy node is matched against the panel's nodes through its base node.
 * Any other node is looked up by the panel's bounds lookup. If neither finds the node, an
 * IllegalArgumentException is thrown before any focus or tab change happens.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.ProxyCallTreeNode
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel

internal class FocusInFlameChartTabAction(elementSupplier: (AnActionEvent) -> CallTreeNode<out BaseCallStackElement>,
                              private val mainComponent: MainCallTreeDataComponent,
                              tabType: CommonProfilerTabNameWithId
) : MainCallTreeDataComponent.FocusInActionBase<CallTreeNode<out BaseCallStackElement>>(
  elementSupplier, tabType
) {
  override fun doFocus(element: CallTreeNode<out BaseCallStackElement>) {
    val flameGraphPanelComponent: FlameGraphPanel = mainComponent.currentState.flameGraphPanel
    val node = when (element) {
      is ProxyCallTreeNode -> {
        // Proxy nodes are resolved to the node they wrap, because the panel's nodes hold the
        // wrapped node as their content.
        val elementDelegate = element.baseNode
        // Matched by identity (===), so an equal but distinct node object is not found.
        flameGraphPanelComponent.nodes.find { it.content === elementDelegate }
      }
      else -> flameGraphPanelComponent.getNodeBounds(element)
    } ?: throw IllegalArgumentException("Can't find $element in flamegraph")
    flameGraphPanelComponent.focusAt(node)
    // The tab is switched only after focusing, so it opens already on the node.
    mainComponent.tabsPanel.select(mainComponent.flameGraphTab.tab, true)
  }
}
