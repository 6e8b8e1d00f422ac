/*
 * Draws a rounded-rectangle outline and fills the square corners outside the curve with a
 * background color, so the corners match what lies behind the component. The arc size and stroke
 * width are scaled by JBUI.pixScale().
 */
package com.intellij.xdebugger.impl.parallelStacks

import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.geom.Area
import java.awt.geom.RoundRectangle2D
import javax.swing.border.LineBorder
import kotlin.math.roundToInt

/**
 * Line border with rounded corners; the corners outside the rounded rectangle are filled with the background color.
 */
internal class JBRoundedLineBorder(color: Color,
                                  val backgroundColor: Color,
                                  val arcSize: Float = 0f,
                                  val lineThickness: Float = 1f)
  : LineBorder(color, lineThickness.roundToInt()) {

  /**
   * Drawing goes to a copy of the Graphics, so the hint, stroke and color set here stay off the
   * caller's context. A context that is not a Graphics2D gets nothing painted.
   */
  override fun paintBorder(c: Component, g: Graphics?, x: Int, y: Int, width: Int, height: Int) {
    (g as? Graphics2D)?.let { graphics ->
      (graphics.create() as Graphics2D).let { d ->
        try {
          d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
          d.stroke = BasicStroke(lineThickness * JBUI.pixScale(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1.45f, null, 0.0f)
          val outerRect = Area(Rectangle(x, y, width, height))
          val innerRect = Area(RoundRectangle2D.Float(x.toFloat(),
                                                      y.toFloat(),
                                                      width.toFloat(),
                                                      height.toFloat(),
                                                      arcSize * JBUI.pixScale(),
                                                      arcSize * JBUI.pixScale()))
          // Subtracting the rounded shape from the full rectangle leaves only the four corner
          // slivers. For example, an arcSize of 0 makes both shapes equal, so nothing visible is
          // filled.
          outerRect.subtract(innerRect)
          d.color = backgroundColor
          d.fill(outerRect)
          // This is rounded to an Int because drawRoundRect only takes integer arc sizes.
          val arrondi = (arcSize * JBUI.pixScale()).roundToInt()
          d.color = lineColor
          d.drawRoundRect(x, y, width, height, arrondi, arrondi)
        } finally {
          d.dispose()
        }
      }
    }
  }
}
