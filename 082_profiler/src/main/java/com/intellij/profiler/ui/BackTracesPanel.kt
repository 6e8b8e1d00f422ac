/*
 * Shows a backtraces call tree. A non-recursive model is shown as one tree. A recursive model is
 * shown as two trees, one from roots and one from leafs, the second with its own caption. Nodes
 * are drawn by a value-percentage renderer with a top-left arrow icon around the given element
 * renderer.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ProfilerCommonIcons
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.BackTracesCallTree
import com.intellij.profiler.ui.calltree.CallWithValuePercentageWithMetricTreeRenderer

class BackTracesPanel(project: Project,
                      renderer: BaseCallStackElementRenderer,
                      metric: ValueMetric,
                      componentId: ProfilerTabComponentNameWithId) : OneOrTwoTreesPanel<BackTracesCallTree<BaseCallStackElement>>(project, renderer, metric, componentId) {
  override fun trees(model: BackTracesCallTree<BaseCallStackElement>): Trees = when (val tree = model) {
    is BackTracesCallTree.NotRecursive -> Trees.One(tree.root)
    is BackTracesCallTree.Recursive -> Trees.Two(tree.fromRoots, tree.fromLeafs,
                                                 profilerMessage("ui.calculate.backtraces.from.leaf"))
    // An Empty model throws IllegalStateException here, so callers must not pass one to this
    // panel.
    BackTracesCallTree.Empty -> error("Empty call tree is not expected")
  }

  override fun treeRenderer(renderer: BaseCallStackElementRenderer): CallWithValuePercentageWithMetricTreeRenderer =
    CallWithValuePercentageWithMetricTreeRenderer(ProfilerCommonIcons.ArrowTopLeft, renderer)
}
