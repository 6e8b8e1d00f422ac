package com.intellij.profiler.ui.flamechart

import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import java.awt.Color
import java.util.EnumMap

/**
 * A flame chart color scheme: [produce] gives each [ColorType] once, [color] keeps what it gave.
 */
abstract class FlameChartColorScheme {
  private val colors = EnumMap<ColorType, JBColor>(ColorType::class.java)

  /** Names the scheme; schemes with one prefix give the same colors. */
  abstract fun getPrefix(): String

  protected abstract fun produce(type: ColorType): JBColor

  fun color(type: ColorType): JBColor = colors.getOrPut(type) { produce(type) }

  /** Text color readable on the [type] background: white on a dark one, black on a light one. */
  protected fun colorize(type: ColorType): JBColor = JBColor { if (ColorUtil.isDark(color(type))) Color.WHITE else Color.BLACK }

  /** The [type] color a shade darker, for frames outside the focused subtree. */
  protected fun shadow(type: ColorType): JBColor = JBColor { color(type).darker() }
}
