/*
 * Flame graph model for differential call trees: it uses a differential UI tree model built from
 * the same root and turns grouping off.
 */
package com.intellij.profiler.ui.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.flamegraph.CallUsageNodeFlameGraphModel

class DifferentialFlameGraphModel(dataModelRoot: CallTreeNode<out BaseCallStackElement>) : CallUsageNodeFlameGraphModel<BaseCallStackElement>(dataModelRoot) {

  override val uiTreeModel: UIVisibleCallTreeModelForDifferentialFlameGraph = UIVisibleCallTreeModelForDifferentialFlameGraph(dataModelRoot)

  override val groupingSupported: Boolean = false

  /**
   * Swapping the rule only reaches the UI tree model, which holds it.
   */
  fun updateFractionRule(fractionRule: DifferentialFlameGraphFractionRule) {
    uiTreeModel.updateFractionRule(fractionRule)
  }
}
