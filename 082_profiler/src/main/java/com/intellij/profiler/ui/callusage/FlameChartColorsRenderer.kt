package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.api.ValueMetricPrinter
import com.intellij.profiler.api.ValueMetricPrinterWithUnits
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.fractionToString
import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.profiler.ui.flamegraph.CallUsageNodeFlameGraphModel
import com.intellij.profiler.ui.flamegraph.FlameGraphModel
import com.intellij.profiler.ui.flamegraph.FlameGraphNode
import com.intellij.profiler.ui.flamegraph.FlameGraphPanel
import com.intellij.profiler.ui.flamegraph.FlameGraphRenderer
import com.intellij.ui.components.JBLabel
import java.awt.Color
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RectangularShape
import javax.swing.JComponent

/**
 * Paints a call-tree flame graph: each frame in its kind's colour scheme (the call-stack renderer picks
 * it), in the pale scheme where it is narrower than [filterValue] of the whole graph, in the search
 * colours while a search runs, with the frame's name inside; its tooltip gives the frame's value and
 * shares.
 */
open class FlameChartColorsRenderer(
  private val baseRenderer: BaseCallStackElementRenderer,
  protected val metric: ValueMetric,
) : FlameGraphRenderer<CallTreeNode<BaseCallStackElement>> {

  /** Frames narrower than this share of the whole graph are drawn pale. */
  var filterValue: Double = 0.0

  private val printer = ValueMetricPrinterWithUnits(ValueMetricPrinter.Default)

  override fun getDisplayableText(model: FlameGraphModel<CallTreeNode<BaseCallStackElement>>, node: CallTreeNode<BaseCallStackElement>): String? =
    node.data?.call?.let { baseRenderer.getText(it) }

  override fun paint(component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>, g: Graphics2D,
                     bounds: FlameGraphNode<CallTreeNode<BaseCallStackElement>>) {
    val clip = g.clipBounds ?: return
    paintInnerRectangle(component, g, Rectangle2D.Double(0.0, 0.0, clip.width - 1.0, clip.height - 1.0), bounds)
    val call = bounds.content.data?.call ?: return
    val type = backgroundType(component, bounds)
    g.color = colorOf(component, bounds) { color(foregroundOf(type)) } ?: return
    val text = baseRenderer.fillTextInsideNode(call, Rectangle2D.Double(0.0, 0.0, clip.width.toDouble(), clip.height.toDouble()), g.fontMetrics)
    if (text.isNotEmpty()) g.drawString(text, 2, clip.height - g.fontMetrics.descent - 1)
  }

  open fun paintInnerRectangle(component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>, g: Graphics2D,
                               innerRectangle: RectangularShape, bounds: FlameGraphNode<CallTreeNode<BaseCallStackElement>>) {
    val type = backgroundType(component, bounds)
    g.color = colorOf(component, bounds) { color(type) } ?: return
    g.fill(innerRectangle)
  }

  /** Whether the frame is narrower than the filter share of the graph. */
  fun shouldBeFilteredOut(component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>,
                          bounds: FlameGraphNode<CallTreeNode<BaseCallStackElement>>): Boolean =
    filterValue > 0 && bounds.end - bounds.start < filterValue

  /** The background of the frame: hovered or not, and a search hit or miss while a search runs. */
  fun backgroundType(component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>,
                     bounds: FlameGraphNode<CallTreeNode<BaseCallStackElement>>): ColorType {
    val hovered = bounds == component.highlightedNode || bounds == component.selectedNode
    return when {
      !component.isSearchActive() -> if (hovered) ColorType.BACKGROUND_HOVER else ColorType.BACKGROUND
      component.isMatchingSearch(bounds) -> if (hovered) ColorType.SEARCH_OK_HOVER else ColorType.SEARCH_OK
      else -> if (hovered) ColorType.SEARCH_FAIL_HOVER else ColorType.SEARCH_FAIL
    }
  }

  private fun foregroundOf(background: ColorType): ColorType =
    if (background.isHover) ColorType.FOREGROUND_HOVER else ColorType.FOREGROUND

  private fun colorOf(component: FlameGraphPanel<CallTreeNode<BaseCallStackElement>>,
                      bounds: FlameGraphNode<CallTreeNode<BaseCallStackElement>>,
                      colorFunction: FlameChartColorScheme.() -> Color): Color? =
    if (shouldBeFilteredOut(component, bounds)) FlameChartColors.PALE.colorFunction() else getColor(bounds, colorFunction)

  /** The colour of the frame's kind, or null for a frame without a call (the root). */
  open fun getColor(node: FlameGraphNode<CallTreeNode<BaseCallStackElement>>, colorFunction: FlameChartColorScheme.() -> Color): Color? {
    val call = node.content.data?.call ?: return null
    return baseRenderer.getColorScheme(call).colorFunction()
  }

  override fun getTooltipText(model: FlameGraphModel<CallTreeNode<BaseCallStackElement>>, node: CallTreeNode<BaseCallStackElement>): String? {
    @Suppress("UNCHECKED_CAST")
    val uiModel = model as? CallUsageNodeFlameGraphModel<BaseCallStackElement> ?: return null
    if (node.data == null) return null
    return getTooltipText(uiModel.getUIVisibleNode(node).uiInfo)
  }

  /** The frame's value, and its shares of its caller and of the whole graph. */
  open fun getTooltipText(uiInfo: UIVisibleCallTreeNodeInfo): String =
    profilerMessage("ui.flamechart.tooltip.value", printer.print(metric, uiInfo.value),
                    fractionToString(uiInfo.fractionOfParentCall.asDouble()), fractionToString(uiInfo.fractionOfAllCalls.asDouble()))

  open fun createFrameMetricsComponent(uiInfo: UIVisibleCallTreeNodeInfo): JComponent = label(getTooltipText(uiInfo))

  protected fun label(text: String): JComponent = JBLabel(text)

  protected fun String.toHtml(): String = "<html>$this</html>"
}
