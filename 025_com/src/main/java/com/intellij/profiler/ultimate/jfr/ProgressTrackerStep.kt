/*
 * A named unit of work with display text that counts progress toward a total that can be set only
 * once; subclasses can change how the current progress is read.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.util.NlsContexts

open class ProgressTrackerStep(val name: String,
                               @NlsContexts.ProgressDetails val text: String) {
  private var currentProgress: Long = 0
  /**
   * -1 marks the total as unset, so currentFraction stays 0.0 until setFullProgress succeeds.
   */
  private var fullProgress: Long = -1

  @Synchronized
  fun setFullProgress(progress: Long) {
    require(fullProgress == -1L && progress > 0)
    require(progress >= currentProgress)
    fullProgress = progress
  }

  @Synchronized
  protected open fun getCurrentProgress()  = currentProgress

  @Synchronized
  open fun addProgress(steps: Long) {
    currentProgress += steps
  }

  val currentFraction: Double
    @Synchronized
    get() = if (fullProgress > 0) getCurrentProgress().toDouble() / fullProgress else 0.0
}
