/*
 * Maps a ProcessHandle to its pid, narrowed from Long to Int.
 */
package com.intellij.profiler.ultimate.welcome

import java.util.function.Function

internal object ProcessHandlePid : Function<ProcessHandle, Int> {
  override fun apply(it: ProcessHandle): Int = it.pid().toInt()
}
