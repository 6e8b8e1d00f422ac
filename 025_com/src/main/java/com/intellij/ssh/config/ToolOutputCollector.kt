/*
 * Process listener that appends each stdout or stderr chunk to one of two caller-owned builders
 * and ignores all other output types.
 */
package com.intellij.ssh.config

import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.util.Key

class ToolOutputCollector internal constructor(
    private val stdoutBuilder: StringBuilder,
    private val stderrBuilder: StringBuilder,
) : ProcessAdapter() {
  override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
    val builder =
        when (outputType) {
          ProcessOutputTypes.STDOUT -> stdoutBuilder
          ProcessOutputTypes.STDERR -> stderrBuilder
          else -> null
        }
    if (builder != null) {
      // Each append holds the builder's own monitor, so a reader locking the same builder never
      // sees a partly appended chunk.
      synchronized(builder) {
        builder.append(event.text)
      }
    }
  }
}
