/*
 * Extension point through which plugins add tab ids, event ids, non-action place names and
 * timeline groups for profiler statistics. withApplicableExtensions passes on only the extensions
 * from plugins that are safe to report.
 */
package com.intellij.profiler.statistics

import com.intellij.internal.statistic.utils.getPluginInfo
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

/**
 * Class used to allow reporting statistics for custom profiling tabs, custom timeline event types,
 * and custom [ActionPlaces].
 */
@ApiStatus.Internal
interface ProfilerStatisticsAllowedList {
  fun getTabIds(): List<String>
  fun getEventIds(): List<String>
  fun getAllowedNonActionPlaceNames(): List<String>
  fun getTimelineGroups(): List<String>

  companion object {
    private val EP_NAME = ExtensionPointName<ProfilerStatisticsAllowedList>("com.intellij.profiler.statistics.profilerStatisticsAllowedList")

    internal fun <R> withApplicableExtensions(action: (Sequence<ProfilerStatisticsAllowedList>) -> R): R {
      // The sequence is lazy, so extensions are loaded and filtered only as the action iterates
      // it.
      return action(
        EP_NAME.lazySequence().filter { getPluginInfo(it.javaClass).isSafeToReport() }
      )
    }
  }
}
