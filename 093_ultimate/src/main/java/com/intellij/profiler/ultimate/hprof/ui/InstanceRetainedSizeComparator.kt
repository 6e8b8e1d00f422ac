/*
 * Orders instances by retainedSize, smallest first, using Kotlin's natural ordering through
 * compareValues.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance

class InstanceRetainedSizeComparator : Comparator<MuiInstance> {
  override fun compare(a: MuiInstance, b: MuiInstance) = compareValues(a.retainedSize, b.retainedSize)
}
