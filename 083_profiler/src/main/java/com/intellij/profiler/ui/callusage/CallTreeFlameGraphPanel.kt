/*
 * Flame graph panel over call tree nodes. When a node is selected, it goes to the source of the
 * node's call, but only if the user's settings ask for navigation on a single click.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.project.Project
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.navigateToSourceWithSingleClick
import com.intellij.profiler.ui.CommonProfilerTabNameWithId
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.intellij.profiler.ui.grouping.GroupingController

import java.awt.event.MouseEvent

class CallTreeFlameGraphPanel(private val flameGraphComponent: FlameGraphComponent,
                                                project: Project,
                                                groupingController: GroupingController,
                                                componentName: CommonProfilerTabNameWithId)
  : FlameGraphPanel<CallTreeNode<out BaseCallStackElement>>(project, groupingController, componentName as ProfilerTabComponentNameWithId) {

  override fun onNodeSelected(event: MouseEvent?) {
    // A node found by search takes precedence over the selected one. With neither, or with a node
    // that has no call data, nothing happens.
    val node = searchResultNode ?: selectedNode
    val element: BaseCallStackElement = node?.content?.data?.call ?: return
    // The setting is read on each selection, so changing it takes effect without rebuilding the
    // panel.
    if (CommonProfilerUISettings.getInstance().state.flameGraphState.navigateWithSingleClick) {
      navigateToSourceWithSingleClick(flameGraphComponent.project, element, this, event)
    }
  }
}
