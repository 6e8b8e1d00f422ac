/*
 * Extension point interface that supplies tab, event and place-name lists for profiler statistics.
 * withApplicableExtensions keeps only the extensions whose plugin info passes isSafeToReport and
 * hands that list to the caller's action.
 */
package com.intellij.profiler.statistics

import com.intellij.internal.statistic.utils.getPluginInfo
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ProfilerStatisticsAllowedList {
  val tabIds : List<String>
  val eventIds : List<String>
  val allowedNonActionPlaceNames : List<String>

  companion object {
    private val EP_NAME = ExtensionPointName<ProfilerStatisticsAllowedList>("com.intellij.profiler.statistics.profilerStatisticsAllowedList")

    /**
     * Passes to [action] only the extensions whose plugins are safe to report.
     */
    fun <R> withApplicableExtensions(action: (List<ProfilerStatisticsAllowedList>) -> R) : R {
      // The filter runs anew on each call to withApplicableExtensions, and its result is not
      // stored.
      EP_NAME.extensions.filter { it.javaClass.getPluginInfo().isSafeToReport() }
        .let {
          return action(it)
        }
    }
  }
}
