/*
 * Hooks for painting flame graph nodes and describing them. Every member except paint has a
 * default, so a renderer only has to draw.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.ui.components.JBLabel
import java.awt.Graphics2D
import javax.swing.JComponent

interface FlameGraphRenderer<T : Any> {
  fun getDisplayableText(model: FlameGraphModel<T>, node: T): String? = null

  fun paint(component: FlameGraphPanel<T>,
            g: Graphics2D,
            bounds: FlameGraphNode<T>)

  fun getTooltipText(model: FlameGraphModel<T>, node: T): String? = null

  fun beforePaint(component: FlameGraphPanel<T>, g: Graphics2D) {}

  fun colorsPreprocessor(): FlameChartColorsPreprocessor<T>? = null

  /**
   * Wraps the tooltip text in a label, so overriding getTooltipText alone is enough for a
   * plain-text tooltip. Null text gives no component.
   */
  fun getTooltipComponent(model: FlameGraphModel<T>, node: T): JComponent? {
    val tooltipText = getTooltipText(model, node)
    return if (tooltipText == null) null else JBLabel(tooltipText)
  }
}
