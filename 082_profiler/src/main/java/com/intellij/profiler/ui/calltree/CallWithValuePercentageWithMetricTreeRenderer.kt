/*
 * Renders one call-tree row as an icon, then a colored percentage of the root's value for non-diff
 * items, then two spaces, then the call itself. Stack elements are drawn by the shared stack
 * element renderer, and other calls are drawn as plain text. Nodes whose data is not a
 * CallWithValue fall back to their toString.
 */
package com.intellij.profiler.ui.calltree

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.TreeNode
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.fractionToString
import com.intellij.profiler.ui.metricsStringWidth
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.ui.ColoredTreeCellRenderer
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.SimpleTextAttributes

import javax.swing.Icon
import javax.swing.JTree
import javax.swing.SwingConstants
import kotlin.math.absoluteValue

class CallWithValuePercentageWithMetricTreeRenderer(
  private val componentIcon: Icon,
  private val callStackElementRenderer: BaseCallStackElementRenderer,
) : ColoredTreeCellRenderer() {

  override fun customizeCellRenderer(
    tree: JTree,
    value: Any?,
    selected: Boolean,
    expanded: Boolean,
    leaf: Boolean,
    row: Int,
    hasFocus: Boolean,
  ) {

    val item = (value as? TreeNode<*>)?.data as? CallWithValue<*>
    if (item == null) {
      append(value.toString())
      return
    }
    myUsedCustomSpeedSearchHighlighting = true

    icon = componentIcon
    // Diff items skip the percentage. Every other row is measured against the item held by the
    // tree model's root.
    if (item !is DiffCallWithValue) {
      val rootItem = (tree.model.root as? TreeNode<*>)?.data as CallWithValue<*>
      appendPercentage(this, rootItem, item)
    }

    append("  ")
    val call = item.call

    if (call is BaseCallStackElement) {
      callStackElementRenderer.appendStackElementInRenderer(call, this, tree, selected)
    }
    else {
      append(item.toString())
    }
  }

  private fun appendPercentage(
    component: SimpleColoredComponent, root: CallWithValue<*>, item: CallWithValue<*>,
  ) {
    val width = component.metricsStringWidth(component.icon != null)

    // The identity check makes the root exactly 100%, even when its value is zero. For example, an
    // item of 25 under a root of 200 gives 0.125. For other rows, a zero root value yields NaN or
    // infinity, which the check below drops.
    val fraction = if (root === item) 1.0 else item.value.toDouble() / root.value

    // NaN and infinite fractions are not shown
    if (!(fraction.absoluteValue <= Double.MAX_VALUE)) return

    // The text color comes from the flame chart fire color for the same fraction, so the color
    // follows the row's share.
    component.append(fractionToString(fraction, 0.01), SimpleTextAttributes(0, FlameChartColors.getFireColor(fraction)))
    // Pads to a right-aligned width from metricsStringWidth plus the icon width, so the call text
    // after the percentage starts at the same place on every row.
    component.appendTextPadding(width + (component.icon?.iconWidth ?: 0), SwingConstants.RIGHT)
  }
}
