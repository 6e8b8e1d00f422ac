/*
 * Shows the merged callee tree of one method, turning each kind of merged tree into one or two
 * trees for the base panel. A non-recursive tree shows its root. A recursive tree shows unfolded
 * and folded variants, labelled with the recursion count. An empty tree is rejected, because the
 * method list component converts it to null first.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerCommonIcons
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.MergedCallTree
import com.intellij.profiler.ui.calltree.CallWithValuePercentageWithMetricTreeRenderer

class MergedCalleesPanel(project: Project,
                         renderer: BaseCallStackElementRenderer,
                         metric: ValueMetric,
                         componentId: ProfilerTabComponentNameWithId) :
  OneOrTwoTreesPanel<MergedCallTree<BaseCallStackElement>>(project, renderer, metric, componentId) {
  override fun trees(model: MergedCallTree<BaseCallStackElement>): Trees =
    when (model) {
      is MergedCallTree.NotRecursive -> Trees.One(model.root)
      is MergedCallTree.Recursive -> Trees.Two(
        model.unfolded,
        model.folded,
        collapseRecursionCallsActionText(model.recursionCount)
      )
      MergedCallTree.Empty -> error("Empty call tree is not expected")
    }

  /**
   * Rows are drawn with a down-right arrow icon plus value and percentage for the metric.
   */
  override fun treeRenderer(renderer: BaseCallStackElementRenderer): CallWithValuePercentageWithMetricTreeRenderer =
    CallWithValuePercentageWithMetricTreeRenderer(
      ProfilerCommonIcons.ArrowDownRight,
      renderer
    )
}
