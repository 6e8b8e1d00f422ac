/*
 * Builds agent command strings; settings "interval=1ms" and file out.jfr give
 * "start,interval=1ms,file=" plus its absolute path.
 */
package com.intellij.profiler.ultimate.async.configurations

import java.io.File

class AgentOptions(private val settings: String) {
  fun startAgent(file: File): String {
    return buildString {
      append("start")

      if (settings.isNotEmpty()) {
        append(",$settings")
      }
      append(",file=${file.absolutePath}")
    }
  }

  @Suppress("SpellCheckingInspection")
  fun stopAgent(): String {
    return "stop"
  }
}
