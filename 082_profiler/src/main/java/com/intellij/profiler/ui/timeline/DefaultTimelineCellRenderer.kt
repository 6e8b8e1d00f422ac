/*
 * Renders timeline rows. paint fills each interval's clipped area with one background color, inset
 * from the row edges, and the component path fills itself with text from the panel's string
 * converter.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.profiler.ui.timeline.TimelineModel.TimelineInterval
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleColoredComponent
import java.awt.Component
import java.awt.Graphics2D
import java.awt.geom.Line2D
import java.awt.geom.Rectangle2D

open class DefaultTimelineCellRenderer<T, F> : SimpleColoredComponent(), TimelineCellRenderer<T, F> {

  override fun paint(panel: TimelineComponent<*, F>, g: Graphics2D, node: TimelineInterval<F>) {
    val color = getBackground(panel, node)
    // Inset of one eighth of the row height at top and bottom; for example, a 24px row gives an
    // 18px bar running from 3 to 21.
    val shift = panel.rowHeight / 8.0 // TODO pre-calculate
    val clip = g.clipBounds
    // A clip one pixel wide or less is drawn as a vertical line, so a zero-width clip still shows
    // a mark.
    if (clip.width <= 1) {
      g.color = color
      val line = Line2D.Double(clip.x.toDouble(), shift + 0.5, clip.x.toDouble(), panel.rowHeight - shift - 0.5)
      g.draw(line)
    }
    else {
      val outerRect = Rectangle2D.Double(clip.x.toDouble(), shift, clip.width.toDouble(), panel.rowHeight - 2 * shift)
      g.color = color
      g.fill(outerRect)
    }
  }

  open fun getBackground(panel: TimelineComponent<*, F>, node: TimelineInterval<F>): JBColor {
    return JBColor(0xdbdbdb, 0xa3a3a3)
  }

  override fun getNodeRendererComponent(panel: TimelinePanel<T, *>, value: T, selected: Boolean, hasFocus: Boolean): Component {
    // Clears earlier text because this one component is returned for every value.
    clear()
    customizeCellRenderer(panel, value, selected, hasFocus)
    return this
  }

  open fun customizeCellRenderer(panel: TimelinePanel<T, *>, value: T, selected: Boolean, hasFocus: Boolean) {
    append(panel.stringConverter(value))
  }
}
