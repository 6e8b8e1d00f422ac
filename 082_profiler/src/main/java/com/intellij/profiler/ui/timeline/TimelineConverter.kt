/*
 * Formats a time value as localized display text for a given scale.
 */
package com.intellij.profiler.ui.timeline

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NotNull

interface TimelineConverter {
  @Nls
  @NotNull
  fun convert(scale: Int, time: Long): String
}
