/*
 * Base for profiler color sets whose colors are registered in UIManager by name. A value already
 * stored under that name wins over the built-in one, and a new entry is a lazy JBColor. On bright
 * themes it uses the light value, under the high-contrast theme id the high-contrast value, and
 * otherwise the dark value.
 */
package com.intellij.profiler.ui

import com.intellij.ide.ui.LafManager
import com.intellij.ui.JBColor

import java.awt.Color

import javax.swing.UIManager

abstract class ProfilerColors {
  protected fun color(name: String, rgb: Int, darkRGB: Int, hcRGB: Int): Color {
    return color(name, rgb = Color(rgb), darkRGB = Color(darkRGB), hcRGB = Color(hcRGB))
  }

  protected fun color(name: String, rgb: Color, darkRGB: Color, hcRGB: Color): Color {
    return color(name) {
      JBColor.lazy {
        if (JBColor.isBright()) {
          rgb
        }
        else {
          val lafInfo = LafManager.getInstance().currentUIThemeLookAndFeel
          if (lafInfo?.id == "JetBrainsHighContrastTheme") {
            hcRGB
          }
          else {
            darkRGB
          }
        }
      }
    }
  }

  @Suppress("UseJBColor")
  private fun color(name: String, colorProvider: () -> JBColor): Color {
    var color = UIManager.getColor(name)
    // Only the first lookup of a name creates and stores a color; later calls reuse that entry.
    if (color == null) {
      val jbColor = colorProvider()
      UIManager.put(name, jbColor)
      color = jbColor
    }
    return color
  }

  protected fun exact(propertyName: String): JBColor {
    return JBColor.namedColor(propertyName)
  }
}
