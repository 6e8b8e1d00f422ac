/*
 * Compares objects of any type parameter by casting each to MuiInstance and comparing
 * instanceSize.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance

/**
 * Orders instances by instanceSize ascending.
 */
class InstanceSizeComparator<T> : Comparator<T> {
  /**
   * Precondition: both arguments must be MuiInstance objects, or the cast throws
   * ClassCastException.
   */
  @Suppress("UNCHECKED_CAST") override fun compare(a: T, b: T) =
    compareValues((a as MuiInstance).instanceSize, (b as MuiInstance).instanceSize)
}
