/*
 * Provides the light new-UI flame chart colors as a stateless singleton with the same layout as
 * the dark one: each override maps a FlameChartColorTypeGroup to a color for project, library,
 * native or root frames. Fills are opaque, borders are black with partial alpha, and FOREGROUND
 * defers to getForeground, which chooses by ColorType.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ultimate.FlameChartColorTypeGroup.*
import java.awt.Color

object NewUiLightPalette : JavaFlameChartPalette() {
  override fun getProjectColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      // Each state steps darker from MAIN to SEARCH_INACTIVE_HOVER, for example 0xFEE6B1 down to
      // 0xCAB383, so dimmed frames look darker against the light background.
      MAIN -> Color(0xFEE6B1)
      MAIN_HOVER -> Color(0xFBDA90)
      INACTIVE_OR_FAIL -> Color(0xECD5A0)
      INACTIVE_OR_FAIL_HOVER -> Color(0xE0C58B)
      SEARCH_INACTIVE -> Color(0xCEBA8F)
      SEARCH_INACTIVE_HOVER -> Color(0xCAB383)
      // Border alpha 0x26 is 38/255, about 15% black, while search borders use 0x4d, about 30%,
      // which makes them stronger.
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getLibraryColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0xF2EAFF)
      MAIN_HOVER -> Color(0xE3DBF0)
      INACTIVE_OR_FAIL -> Color(0xCEC8D9)
      INACTIVE_OR_FAIL_HOVER -> Color(0xC1BCCC)
      SEARCH_INACTIVE -> Color(0xB9B4C3)
      SEARCH_INACTIVE_HOVER -> Color(0xA7A2AF)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getNativeColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0xE2EBFF)
      MAIN_HOVER -> Color(0xCAD6F0)
      INACTIVE_OR_FAIL -> Color(0xC0CDEA)
      INACTIVE_OR_FAIL_HOVER -> Color(0xADBDE0)
      SEARCH_INACTIVE -> Color(0xADB7CC)
      SEARCH_INACTIVE_HOVER -> Color(0x9CA7C0)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getRootColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0xEBECF0)
      MAIN_HOVER -> Color(0xDFE1E5)
      INACTIVE_OR_FAIL -> Color(0xDFE1E5)
      INACTIVE_OR_FAIL_HOVER -> Color(0xD3D5DB)
      SEARCH_INACTIVE -> Color(0xD3D5DB)
      SEARCH_INACTIVE_HOVER -> Color(0xC9CCD6)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> getForeground(type)
    }
  }

  private fun getForeground(type: ColorType): Color {
    // Active text is opaque black, and inactive text lowers alpha to 0x99 (153/255, 60%). Any
    // other ColorType throws AssertionError.
    return when (type) {
      ColorType.FOREGROUND, ColorType.FOREGROUND_HOVER -> Color(0x00, 0x00, 0x00, 0xff)
      ColorType.FOREGROUND_INACTIVE, ColorType.FOREGROUND_HOVER_INACTIVE -> Color(0x00, 0x00, 0x00, 0x99)
      else -> throw AssertionError("Should not reach here")
    }
  }
}
