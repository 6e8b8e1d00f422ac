/*
 * Base for palettes that map a color type and a Java scheme to a color. getColor groups the type,
 * then dispatches by scheme to one of four abstract lookups. The when is exhaustive over the
 * sealed scheme class, so a new scheme needs a branch here and a method in every palette.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType

import java.awt.Color

sealed class JavaFlameChartPalette {

  fun getColor(type: ColorType, scheme: JavaFlameChartColorScheme): Color {
    val group = FlameChartColorTypeGroup.of(type)
    return when (scheme) {
      is JavaFlameChartColorScheme.PROJECT -> getProjectColor(group, type)
      is JavaFlameChartColorScheme.LIBRARY -> getLibraryColor(group, type)
      is JavaFlameChartColorScheme.NATIVE -> getNativeColor(group, type)
      is JavaFlameChartColorScheme.ROOT -> getRootColor(group, type)
    }
  }

  /**
   * Implementations receive both the group and the raw type, so they can refine within a group.
   */
  abstract fun getProjectColor(group: FlameChartColorTypeGroup, type: ColorType): Color
  abstract fun getLibraryColor(group: FlameChartColorTypeGroup, type: ColorType): Color
  abstract fun getNativeColor(group: FlameChartColorTypeGroup, type: ColorType): Color
  abstract fun getRootColor(group: FlameChartColorTypeGroup, type: ColorType): Color
}
