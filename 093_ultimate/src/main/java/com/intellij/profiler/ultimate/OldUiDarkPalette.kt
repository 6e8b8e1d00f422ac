/*
 * Holds the dark old-UI flame chart colors in a stateless singleton. Each override picks an opaque
 * fill, a translucent black border or a text color for one frame category by
 * FlameChartColorTypeGroup. The FOREGROUND group goes to getForeground, the only code that reads
 * the ColorType argument.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ultimate.FlameChartColorTypeGroup.*
import java.awt.Color

object OldUiDarkPalette : JavaFlameChartPalette() {
  /**
   * With no else branch, this when must cover every group constant, so a new constant needs a
   * color here and in the other three overrides.
   */
  override fun getProjectColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0x847147)
      MAIN_HOVER -> Color(0x99824B)
      INACTIVE_OR_FAIL -> Color(0x615231)
      INACTIVE_OR_FAIL_HOVER -> Color(0x6E5C34)
      SEARCH_INACTIVE -> Color(0x473B21)
      SEARCH_INACTIVE_HOVER -> Color(0x554728)
      // Border alpha 0x66 is 102/255, which is 40% black, while search borders use 0x8d, about
      // 55%.
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x66)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getLibraryColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0x4D426E)
      MAIN_HOVER -> Color(0x5F5481)
      INACTIVE_OR_FAIL -> Color(0x3E3558)
      INACTIVE_OR_FAIL_HOVER -> Color(0x463A6D)
      SEARCH_INACTIVE -> Color(0x322B48)
      SEARCH_INACTIVE_HOVER -> Color(0x3E345E)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x66)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getNativeColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0x3B4A72)
      MAIN_HOVER -> Color(0x465A93)
      INACTIVE_OR_FAIL -> Color(0x2A3552)
      INACTIVE_OR_FAIL_HOVER -> Color(0x2D3E68)
      SEARCH_INACTIVE -> Color(0x1E2B4B)
      SEARCH_INACTIVE_HOVER -> Color(0x263664)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x66)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getRootColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      // Root hover colors can match another state's base color: INACTIVE_OR_FAIL_HOVER and
      // SEARCH_INACTIVE_HOVER both return MAIN's 0x525252.
      MAIN -> Color(0x525252)
      MAIN_HOVER -> Color(0x656565)
      INACTIVE_OR_FAIL -> Color(0x4A4A4A)
      INACTIVE_OR_FAIL_HOVER -> Color(0x525252)
      SEARCH_INACTIVE -> Color(0x424242)
      SEARCH_INACTIVE_HOVER -> Color(0x525252)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x66)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  private fun getForeground(type: ColorType): Color {
    // Active text is opaque light gray, and any non-foreground ColorType throws AssertionError.
    return when (type) {
      ColorType.FOREGROUND, ColorType.FOREGROUND_HOVER -> Color(0xd8, 0xd8, 0xd8, 0xff)
      // Inactive text is dimmed by alpha 0xa6 (65%).
      ColorType.FOREGROUND_INACTIVE, ColorType.FOREGROUND_HOVER_INACTIVE -> Color(0xd8, 0xd8, 0xd8, 0xa6)
      else -> throw AssertionError("Should not reach here")
    }
  }
}
