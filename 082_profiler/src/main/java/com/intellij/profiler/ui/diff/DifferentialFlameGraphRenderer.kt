/*
 * Paints and describes differential flame graph cells, where each frame holds a baseline value and
 * a new value. Painting draws the usual cell and then, for unfiltered diff nodes with data, lets
 * the cell renderer overlay the change. Colours come from a mixed baseline/new scheme or from the
 * parent renderer. Tooltips and the frame metrics panel share one text with the relative change
 * and both values.
 */
package com.intellij.profiler.ui.diff

import com.intellij.profiler.profilerMessage
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.api.ValueMetricPrinter
import com.intellij.profiler.api.ValueMetricPrinterWithUnits
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.fractionToString
import com.intellij.profiler.ui.callusage.FlameChartColorsRenderer
import com.intellij.profiler.ui.callusage.UIVisibleCallTreeNodeInfo
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.profiler.ui.flamegraph.FlameGraphNode
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import java.awt.Color
import java.awt.Graphics2D
import java.awt.geom.RectangularShape
import javax.swing.JComponent

class DifferentialFlameGraphRenderer(
  private val cellRenderer: DifferentialFlameGraphCellRenderer,
  baseRenderer: BaseCallStackElementRenderer,
  metric: ValueMetric,
) : FlameChartColorsRenderer(baseRenderer, metric) {

  private val metricPrinter = ValueMetricPrinterWithUnits(ValueMetricPrinter.Default)

  override fun paintInnerRectangle(
    component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>,
    g: Graphics2D,
    innerRectangle: RectangularShape,
    bounds: FlameGraphNode<CallTreeNode<BaseCallStackElement>>,
  ) {
    // The base cell is painted first so the diff overlay lands on top of it.
    super.paintInnerRectangle(component, g, innerRectangle, bounds)

    if (shouldBeFilteredOut(component, bounds)) {
      return
    }
    val node = bounds.content
    // Only diff nodes with data get the overlay; other nodes keep just the base painting.
    if (node is DiffCallTreeNode<*> && node.data != null) {
      cellRenderer.paintDiffRectangle(g, innerRectangle, node.data!!, backgroundType(component, bounds))
    }
  }

  override fun getColor(
    node: FlameGraphNode<CallTreeNode<BaseCallStackElement>>,
    colorFunction: FlameChartColorScheme.() -> Color,
  ): Color? {
    // Every node in this graph must be a diff node; any other content fails the require.
    require(node.content is DiffCallTreeNode<*>)

    return (node.content as DiffCallTreeNode<*>).data?.let { nodeInfo: DiffCallWithValue<*> ->
      if (cellRenderer.requiresMixedColor) {
        FlameChartColors.Diff(nodeInfo.baselineValue, nodeInfo.newValue).colorFunction()
      }
      else {
        super.getColor(node, colorFunction)
      }
    }
  }

  override fun getTooltipText(uiInfo: UIVisibleCallTreeNodeInfo): String {
    require(uiInfo is UIVisibleCallTreeNodeInfo.Diff)

    return getDifferenceTooltipText(uiInfo)
  }

  private fun getDifferenceTooltipText(diff: UIVisibleCallTreeNodeInfo.Diff): String {
    // Removed is tested first, so a node with both values zero counts as removed; the added case
    // keeps the division below off a zero baseline.
    val changeFractionStr = if (diff.value == 0L) {
      profilerMessage("ui.flamechart.tooltip.removed")
    }
    else if (diff.baselineValue == 0L) {
      profilerMessage("ui.flamechart.tooltip.added")
    }
    else {
      // Relative change against the baseline: baseline 200 and new 250 give (250 - 200) / 200 =
      // 0.25, while 200 to 150 gives -0.25.
      val fraction = (diff.value - diff.baselineValue).toDouble() / diff.baselineValue
      fractionToString(fraction, 0.0, true)
    }

    return profilerMessage(
      "ui.flamechart.tooltip.difference",
      "<b>${changeFractionStr}</b>",
      metricPrinter.print(metric, diff.baselineValue),
      metricPrinter.print(metric, diff.value)
    )
  }

  override fun createFrameMetricsComponent(uiInfo: UIVisibleCallTreeNodeInfo): JComponent {
    require(uiInfo is UIVisibleCallTreeNodeInfo.Diff)

    // The frame metrics panel shows the same text as the tooltip, converted to HTML for the label.
    return label(getDifferenceTooltipText(uiInfo).toHtml())
  }
}
