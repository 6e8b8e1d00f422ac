/*
 * Provides two ways of showing a difference inside a flame graph node, selected as singleton cases
 * of a sealed class. requiresMixedColor tells the caller whether the node's own colour should
 * carry the difference. paintDiffRectangle may add an overlay on top of the already drawn node.
 */
package com.intellij.profiler.ui.diff

import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColors
import java.awt.Color
import java.awt.Graphics2D
import java.awt.geom.Rectangle2D
import java.awt.geom.RectangularShape
import java.awt.geom.RoundRectangle2D
import kotlin.math.abs
import kotlin.math.max

sealed class DifferentialFlameGraphCellRenderer {
  abstract val requiresMixedColor: Boolean

  abstract fun paintDiffRectangle(g: Graphics2D, rectangle: RectangularShape, data: DiffCallWithValue<*>, backgroundType: ColorType)

  object WholeNodeIsDiff : DifferentialFlameGraphCellRenderer() {
    override val requiresMixedColor: Boolean = true

    // Draws nothing, because this variant reports requiresMixedColor as true and relies on the
    // node colour.
    override fun paintDiffRectangle(g: Graphics2D, rectangle: RectangularShape, data: DiffCallWithValue<*>, backgroundType: ColorType) {
    }
  }

  object SeparatedDiffPart : DifferentialFlameGraphCellRenderer() {
    override val requiresMixedColor: Boolean = false

    override fun paintDiffRectangle(g: Graphics2D, rectangle: RectangularShape, data: DiffCallWithValue<*>, backgroundType: ColorType) {
      // Computes the share of the larger of the two values taken up by the change. With value 10,
      // baseline 40 and new 50, the fraction is 10/50 = 0.2, so a node 100 wide gets a 20-wide
      // strip starting at x+80.
      val diffFraction = abs(data.value).toDouble() / max(data.baselineValue, data.newValue)
      val diffWidth = (rectangle.width * diffFraction)
      // Positive values use the greater colour and zero or negative values use the less colour,
      // with the shade adapted to the background type.
      g.color = Color((if (data.value > 0) FlameChartColors.DIFF_GREATER else FlameChartColors.DIFF_LESS).color(backgroundType).rgb)

      // the changed part is drawn at the right end of the node
      val diffRectangle = if (rectangle is RoundRectangle2D) {
        // Round nodes keep their corner arcs so the strip matches the node's shape; other shapes
        // get a plain rectangle.
        RoundRectangle2D.Double(
          rectangle.x + rectangle.width - diffWidth, rectangle.y,
          diffWidth, rectangle.height, rectangle.arcWidth, rectangle.arcHeight)
      }
      else Rectangle2D.Double(
        rectangle.x + rectangle.width - diffWidth, rectangle.y,
        diffWidth, rectangle.height)

      g.fill(diffRectangle)
    }
  }
}
