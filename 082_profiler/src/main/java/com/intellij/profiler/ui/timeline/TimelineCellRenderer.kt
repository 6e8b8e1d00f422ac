/*
 * Renders timeline tree nodes as components and paints their intervals onto a TimelineComponent.
 * By default no row is selected or hovered, neither background color is set, and the tooltip is
 * the interval's toString.
 */
package com.intellij.profiler.ui.timeline

import com.intellij.openapi.util.NlsSafe
import com.intellij.profiler.ui.timeline.TimelineModel.TimelineInterval
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D

interface TimelineCellRenderer<T, F> {
  fun getNodeRendererComponent(panel: TimelinePanel<T, *>, value: T, isSelected: Boolean, hasFocus: Boolean): Component
  fun paint(panel: TimelineComponent<*, F>, g: Graphics2D, node: TimelineInterval<F>)
  fun isSelected(row: Int): Boolean {
    return false
  }
  fun getSelectionBackground(): Color? {
    return null
  }
  fun isHovered(row: Int): Boolean {
    return false
  }
  fun getHoverBackground(): Color? {
    return null
  }
  @NlsSafe
  fun getTooltipText(node: TimelineInterval<F>): String {
    return node.toString()
  }
}
