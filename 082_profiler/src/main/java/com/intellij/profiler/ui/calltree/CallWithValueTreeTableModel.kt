/*
 * Tree table model for call trees that turns on diff columns when the root holds diff data, and
 * uses each node's fraction of all calls as its fraction.
 */
package com.intellij.profiler.ui.calltree

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.diff.produceDiffDependentValue
import com.intellij.profiler.ui.callusage.CallTreeUIModel
import com.intellij.profiler.ui.callusage.UIVisibleCallTreeNode

class CallWithValueTreeTableModel(root: CallTreeNode<out BaseCallStackElement>, metric: ValueMetric? = null) :
  CallTreeUIModel(root, metric) {
  /**
   * The first lambda covers plain data and the two-argument lambda covers diff data. A root
   * without data counts as non-diff.
   */
  override val shouldUseDiffColumns: Boolean = root.data?.produceDiffDependentValue(
    { false },
    { _, _ -> true }
  ) ?: false

  override fun getFraction(node: UIVisibleCallTreeNode<BaseCallStackElement>): Double {
    return node.fractionOfAllCallsDouble
  }
}
