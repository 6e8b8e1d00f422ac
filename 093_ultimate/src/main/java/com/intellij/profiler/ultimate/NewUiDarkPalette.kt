/*
 * Supplies the dark new-UI flame chart colors from a stateless singleton. Each of the four
 * overrides maps a FlameChartColorTypeGroup to an opaque fill, a translucent border or a text
 * color for one frame category. The FOREGROUND group is passed on to getForeground, which is the
 * only place that reads the ColorType argument.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ultimate.FlameChartColorTypeGroup.*
import java.awt.Color

object NewUiDarkPalette : JavaFlameChartPalette() {
  /**
   * This when has no else branch, so it must list every FlameChartColorTypeGroup constant, and a
   * new constant fails compilation here until it gets a color.
   */
  override fun getProjectColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0x826A41)
      MAIN_HOVER -> Color(0xAA8B56)
      INACTIVE_OR_FAIL -> Color(0x685534)
      INACTIVE_OR_FAIL_HOVER -> Color(0x8B7246)
      SEARCH_INACTIVE -> Color(0x5B4A2E)
      SEARCH_INACTIVE_HOVER -> Color(0x806842)
      // Alpha 0xa6 is 166/255, about 65% opacity, while BORDER_SEARCH uses 0x8d, about 55%.
      BORDER_MAIN -> Color(0x20, 0x21, 0x23, 0xa6)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getLibraryColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0x52555B)
      MAIN_HOVER -> Color(0x737780)
      INACTIVE_OR_FAIL -> Color(0x424449)
      INACTIVE_OR_FAIL_HOVER -> Color(0x484B51)
      SEARCH_INACTIVE -> Color(0x393C40)
      SEARCH_INACTIVE_HOVER -> Color(0x464A51)
      BORDER_MAIN -> Color(0x20, 0x21, 0x23, 0xa6)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getNativeColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0x2C4983)
      MAIN_HOVER -> Color(0x375BA4)
      INACTIVE_OR_FAIL -> Color(0x233A69)
      INACTIVE_OR_FAIL_HOVER -> Color(0x304F8E)
      SEARCH_INACTIVE -> Color(0x1A2C4F)
      SEARCH_INACTIVE_HOVER -> Color(0x263F71)
      BORDER_MAIN -> Color(0x20, 0x21, 0x23, 0xa6)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  override fun getRootColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      // Root frames reuse one gray pair for every state, so only hover changes how they look.
      MAIN -> Color(0x2B2D30)
      MAIN_HOVER -> Color(0x393B40)
      INACTIVE_OR_FAIL -> Color(0x2B2D30)
      INACTIVE_OR_FAIL_HOVER -> Color(0x393B40)
      SEARCH_INACTIVE -> Color(0x2B2D30)
      SEARCH_INACTIVE_HOVER -> Color(0x393B40)
      BORDER_MAIN -> Color(0x20, 0x21, 0x23, 0xa6)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x8d)
      FOREGROUND -> getForeground(type)
    }
  }

  private fun getForeground(type: ColorType): Color {
    // Any ColorType other than the four foreground ones throws AssertionError, so a FOREGROUND
    // lookup must carry a foreground type.
    return when (type) {
      ColorType.FOREGROUND, ColorType.FOREGROUND_HOVER -> Color(0xd8, 0xd8, 0xd8, 0xff)
      // Inactive text keeps the same gray as active text and is dimmed only by
      // alpha, 0xb3 (about 70% opacity).
      ColorType.FOREGROUND_INACTIVE, ColorType.FOREGROUND_HOVER_INACTIVE -> Color(0xd8, 0xd8, 0xd8, 0xb3)
      else -> throw AssertionError("Should not reach here")
    }
  }
}
