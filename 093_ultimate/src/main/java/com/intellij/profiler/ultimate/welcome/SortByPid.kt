/*
 * Comparator that orders Java target processes by ascending pid, using compareValues on the two
 * pids.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.ultimate.JavaTargetProcess

import java.util.Comparator

import kotlin.comparisons.compareValues

class SortByPid : Comparator<JavaTargetProcess> {
  override fun compare(a: JavaTargetProcess, b: JavaTargetProcess) = compareValues(a.pid, b.pid)
}
