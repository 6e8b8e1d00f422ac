/*
 * Describes allocation size as a metric whose display depends on a registry flag. When the flag is
 * set, values use the inherited plain formatting with a fixed unit label. Otherwise each value is
 * scaled to a readable file size and split into its number and unit parts.
 */
package com.intellij.profiler.api

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.threadview.CallTreeValueBasedMetric
import com.intellij.profiler.ui.threadview.ThreadMetric
import org.jetbrains.annotations.Nls
import kotlin.math.abs

object AllocationSizeMetric : ValueMetric {
  override val name get() = if (hasFixedUnits) profilerMessage("ui.metrics.alloc.name.unit") else profilerMessage("ui.metrics.alloc.name")
  override val columnTitle get() = name

  override val unit = profilerMessage("ui.metrics.alloc")
  override val threadMetric: ThreadMetric<Float>
    get() = MyThreadMetric

  /**
   * The flag is read on each access, so toggling the registry changes the name, unit and
   * formatting without recreating the object.
   */
  override val hasFixedUnits get() = Registry.`is`("idea.profiler.allocations.in.bytes")

  override fun formatUnit(value: Long) =
    if (hasFixedUnits) profilerMessage("ui.metrics.alloc.options", value) else valueAndUnit(value).second

  override fun formatValue(value: Long): String = if (hasFixedUnits) super.formatValue(value) else valueAndUnit(value).first

  private fun valueAndUnit(value: Long): Pair<String, String> {
    // The size is formatted from the absolute value with a space separator, and the split yields
    // the number and the unit.
    val (newValue, unit) = StringUtil.formatFileSize(abs(value), " ").split(" ")
    // The sign is restored on the number only, so -2048 gets the same unit as 2048 with a leading
    // minus on the number.
    return (if (value < 0) "-$newValue" else newValue) to unit
  }

  private object MyThreadMetric : CallTreeValueBasedMetric() {
    @Nls
    override val name = profilerMessage("ui.threadlist.metrics.allocationSize")
    /**
     * A fixed key rather than a localized string, so the saved choice does not depend on the UI
     * language.
     */
    override val persistentName = "allocationSize"
  }
}
