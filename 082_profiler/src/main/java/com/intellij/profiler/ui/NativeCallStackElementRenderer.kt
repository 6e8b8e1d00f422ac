package com.intellij.profiler.ui

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CantBeParsedCall
import com.intellij.profiler.model.NativeCall
import com.intellij.profiler.ui.flamechart.FlameChartColorScheme
import com.intellij.profiler.ui.flamechart.FlameChartColors

/**
 * Renders native frames: native and unparsed calls get the native colors, other frames the defaults.
 */
open class NativeCallStackElementRenderer : BaseCallStackElementRenderer() {
  override fun getColorScheme(node: BaseCallStackElement): FlameChartColorScheme = when (node) {
    is NativeCall, is CantBeParsedCall -> FlameChartColors.NATIVE
    else -> super.getColorScheme(node)
  }
}
