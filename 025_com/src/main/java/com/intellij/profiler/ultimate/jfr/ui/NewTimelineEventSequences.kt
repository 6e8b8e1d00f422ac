/*
 * Creates an empty mutable list of event sequences for any thread, ignoring the thread, as a
 * java.util.function.Function.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.profiler.model.ThreadInfo
import java.util.function.Function

internal object NewTimelineEventSequences : Function<ThreadInfo, List<Sequence<JFRTimelineEvent>>> {
  override fun apply(it: ThreadInfo): List<Sequence<JFRTimelineEvent>> = mutableListOf()
}
