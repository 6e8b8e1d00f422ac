/*
 * Defines four fixed flame-chart color schemes: project, library, native and root. Each produces a
 * JBColor whose light and dark colors come from the palette pair for the current UI, new or old.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ui.flamechart.FlameChartColors
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor

sealed class JavaFlameChartColorScheme private constructor(key: String)
  : FlameChartColors.ChartColor2ColorScheme(key) {

  /**
   * Passes this scheme so the palette can pick the branch for it.
   */
  override fun produce(type: ColorType): JBColor {
    return if (ExperimentalUI.isNewUI()) {
      JBColor(
        NewUiLightPalette.getColor(type, this),
        NewUiDarkPalette.getColor(type, this))
    } else {
      JBColor(
        OldUiLightPalette.getColor(type, this),
        OldUiDarkPalette.getColor(type, this))
    }
  }

  object PROJECT : JavaFlameChartColorScheme("Project")
  object LIBRARY : JavaFlameChartColorScheme("Library")
  object NATIVE : JavaFlameChartColorScheme("Native")
  object ROOT : JavaFlameChartColorScheme("Root")
}
