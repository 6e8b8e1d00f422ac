/*
 * Orders Java target processes by ascending pid; equal pids compare as zero.
 */
package com.intellij.profiler.ultimate.welcome

import com.intellij.profiler.ultimate.JavaTargetProcess

class CompareAttachesByPid : Comparator<JavaTargetProcess> {
  override fun compare(a: JavaTargetProcess, b: JavaTargetProcess): Int {
    return compareValues(a.pid, b.pid)
  }
}
