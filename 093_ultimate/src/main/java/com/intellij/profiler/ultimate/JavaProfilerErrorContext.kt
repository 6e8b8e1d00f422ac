/*
 * Bundles what a troubleshooter needs to explain an empty profiler dump: the process, the dump
 * file, the indicator, the communicator, the agent options text and the elapsed run time.
 */
package com.intellij.profiler.ultimate

import com.intellij.openapi.progress.ProgressIndicator
import java.io.File

data class JavaProfilerErrorContext(
  val profilerProcess: JavaProfilerProcess<*>,
  val dump: File,
  val currentIndicator: ProgressIndicator,
  val communicator: ProfilerProcessCommunicator<*>,
  val agentOptions: String,
  val durationMs: Long,
  val additionalOutput: String = "",
  val attachMode: Boolean = false
) {
  /**
   * Computed once, when the context is built.
   */
  val dumpState = DumpState.of(dump)
}
