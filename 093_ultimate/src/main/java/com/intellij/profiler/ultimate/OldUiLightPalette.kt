/*
 * Gives the light old-UI flame chart colors as a stateless singleton: each override maps a
 * FlameChartColorTypeGroup to a fill, border or text color for one frame category. Unlike the
 * other palettes it has no getForeground helper, so the ColorType argument is never read and every
 * FOREGROUND lookup returns opaque black.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.ui.flamechart.ColorType
import com.intellij.profiler.ultimate.FlameChartColorTypeGroup.*
import java.awt.Color

object OldUiLightPalette : JavaFlameChartPalette() {
  override fun getProjectColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0xF9E4AF)
      MAIN_HOVER -> Color(0xF3DA9F)
      INACTIVE_OR_FAIL -> Color(0xE5D09E)
      INACTIVE_OR_FAIL_HOVER -> Color(0xDCC691)
      SEARCH_INACTIVE -> Color(0xCCBA8C)
      SEARCH_INACTIVE_HOVER -> Color(0xBFAE82)
      // Border alpha 0x26 is about 15% black, while search borders use 0x4d, about 30%.
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      // Inactive text gets the same Color.BLACK as active text, with no alpha dimming.
      FOREGROUND -> Color.BLACK
    }
  }

  override fun getLibraryColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0xF0EEFC)
      MAIN_HOVER -> Color(0xE1DEF7)
      INACTIVE_OR_FAIL -> Color(0xCAC7DB)
      INACTIVE_OR_FAIL_HOVER -> Color(0xB3AFC4)
      SEARCH_INACTIVE -> Color(0x9C99AE)
      SEARCH_INACTIVE_HOVER -> Color(0x8A879D)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> Color.BLACK
    }
  }

  override fun getNativeColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      MAIN -> Color(0xdfeffc)
      MAIN_HOVER -> Color(0xc9deef)
      INACTIVE_OR_FAIL -> Color(0xb6cadb)
      INACTIVE_OR_FAIL_HOVER -> Color(0xa5b9ca)
      SEARCH_INACTIVE -> Color(0x91a4b4)
      SEARCH_INACTIVE_HOVER -> Color(0x7e92a2)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> Color.BLACK
    }
  }

  override fun getRootColor(group: FlameChartColorTypeGroup, type: ColorType): Color {
    return when (group) {
      // MAIN and MAIN_HOVER are both 0xdddddd, so hovering an active root frame keeps its fill,
      // and the darker steps start at INACTIVE_OR_FAIL.
      MAIN -> Color(0xdddddd)
      MAIN_HOVER -> Color(0xdddddd)
      INACTIVE_OR_FAIL -> Color(0xcacaca)
      INACTIVE_OR_FAIL_HOVER -> Color(0xa8a8a8)
      SEARCH_INACTIVE -> Color(0x858484)
      SEARCH_INACTIVE_HOVER -> Color(0x605f5f)
      BORDER_MAIN -> Color(0x00, 0x00, 0x00, 0x26)
      BORDER_SEARCH -> Color(0x00, 0x00, 0x00, 0x4d)
      FOREGROUND -> Color.BLACK
    }
  }
}
