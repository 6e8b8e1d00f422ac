package com.intellij.profiler.ultimate.widget

import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

/**
 * The content mode for live charts inside the widget.
 */
enum class WidgetMode(
  /** Proportion at the moment of switching to the mode */
  val proportion: Float,
  private val proportionKeySuffix: String,
  val origin: ProfilerUsageTriggerCollector.RunWidgetOrigin
) {
  /**
   * Run mode gives the chart a third of the splitter, profile mode half.
   */
  RUN(0.33f, "Run", ProfilerUsageTriggerCollector.RunWidgetOrigin.RUN),
  PROFILE(0.5f, "Profile", ProfilerUsageTriggerCollector.RunWidgetOrigin.PROFILE);

  /** Key to store a custom splitter proportion for this mode. */
  fun proportionKey(): String = "$PROPORTION_KEY_DEFAULT.$proportionKeySuffix"

  companion object {
    private const val PROPORTION_KEY_DEFAULT = "UltimateProfiler.RunWidget.Splitter.Proportion"
  }
}
