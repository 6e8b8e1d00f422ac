/*
 * Counts one step's completed units against a total that setFullProgress may set only once, with a
 * positive value. getCurrentFraction divides currentProgress, which subclasses can override, by
 * that total and returns 0 until the total is known.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.util.NlsContexts

open class ProgressTrackerStep(val name: String, @NlsContexts.ProgressDetails val text: String) {
  private var fullProgress = -1L // -1 is unknown
  private var progressDone = 0L

  @Synchronized
  fun setFullProgress(progress: Long) {
    require(fullProgress == -1L && progress > 0L)
    require(progress >= progressDone)
    fullProgress = progress
  }

  @Synchronized
  open fun addProgress(steps: Long) {
    progressDone += steps
  }

  protected open val currentProgress: Long
    @Synchronized
    get() = progressDone

  @Synchronized
  fun getCurrentFraction(): Double {
    return if (fullProgress > 0) currentProgress.toDouble() / fullProgress else 0.0
  }
}
