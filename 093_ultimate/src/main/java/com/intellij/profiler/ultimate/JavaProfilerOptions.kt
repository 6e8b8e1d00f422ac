/*
 * Options for one Java profiling run, including where its snapshot goes.
 */
package com.intellij.profiler.ultimate

import com.intellij.profiler.SnapshotFile

interface JavaProfilerOptions {
  val resultSnapshot: SnapshotFile

  /**
   * This text is passed as the agent options in error contexts.
   */
  override fun toString(): String
}
