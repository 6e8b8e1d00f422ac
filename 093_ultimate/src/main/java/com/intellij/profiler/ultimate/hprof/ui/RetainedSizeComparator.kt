package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance

/**
 * Orders retained objects by retained size, smallest first (unknown sizes first).
 */
internal class RetainedSizeComparator<T : MuiInstance> : Comparator<T> {
  override fun compare(a: T, b: T) = compareValues(a.retainedSize, b.retainedSize)
}
