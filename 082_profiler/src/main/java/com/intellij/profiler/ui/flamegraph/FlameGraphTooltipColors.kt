/*
 * Theme-aware tooltip colors, each looked up by key with a light and a dark fallback value.
 */
package com.intellij.profiler.ui.flamegraph

import com.intellij.ui.JBColor

object FlameGraphTooltipColors {
  val scaleBackground = JBColor.namedColor("FlameGraph.Tooltip.scaleBackground", 0xEBEBEB, 0x363839)
  val scaleColor = JBColor.namedColor("FlameGraph.Tooltip.scaleColor", 0xA7D1EC, 0x365880)
  val foreground = JBColor.namedColor("FlameGraph.Tooltip.foreground", 0x000000, 0xBBBBBB)
}
