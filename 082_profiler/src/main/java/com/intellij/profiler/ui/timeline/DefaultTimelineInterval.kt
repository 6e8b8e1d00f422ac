/*
 * An interval value with optional content; equality compares content, start and end.
 */
package com.intellij.profiler.ui.timeline

data class DefaultTimelineInterval<T>(
  override val content: T?,
  override val start: Long,
  override val end: Long
) : TimelineModel.TimelineInterval<T>
