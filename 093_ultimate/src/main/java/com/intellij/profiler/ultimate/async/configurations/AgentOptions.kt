/*
 * Builds the comma-separated argument string for the profiling agent. It starts with the command
 * name and that command's extra arguments, then adds the user settings and, only for the bundled
 * agent, flags driven by registry keys. Optional output file, debug log and dbgHelp entries come
 * last.
 */
package com.intellij.profiler.ultimate.async.configurations

import com.intellij.openapi.util.registry.Registry
import java.io.File

data class AgentOptions(private val settings: String, private val isBundledAgent: Boolean) {
  sealed class MainCommand(val commandName: String, val additionalArgs: List<String> = emptyList()) {
    data object Start : MainCommand("start")
    data object Stop : MainCommand("stop")
    data object Version : MainCommand("version")
    /**
     * A threadId of zero or below adds no filter; Resume(42) adds filter=rj42.
     */
    data class Resume(val threadId: Long) : MainCommand("resume", if (threadId > 0) listOf("filter=rj$threadId") else emptyList())
  }

  fun agentArgs(
    attach: Boolean,
    mainCommand: MainCommand,
    file: File? = null,
    log: File? = null,
    dbgHelpOption: String? = null
  ): String =
    buildString {
      append(mainCommand.commandName)

      // Empty entries are skipped to avoid doubled commas: Resume(0) with empty settings and no
      // other options yields just resume.
      for (arg in mainCommand.additionalArgs) {
        appendIfNotEmpty(arg)
      }

      appendIfNotEmpty(settings)

      if (isBundledAgent) {
        // Inlining is disabled when its key is off, or when attaching while the attach-specific
        // key is off.
        if (!Registry.`is`("idea.profiler.kotlin.inline") ||
            (attach && !Registry.`is`("idea.profiler.attach.kotlin.inline"))) {
          append(",kotlininline=false")
        }
        if (!Registry.`is`("idea.profiler.merge.sleeping.samples")) {
          append(",mergesleep=false")
        }
        if (!Registry.`is`("idea.profiler.do.not.record.unused.events")) {
          append(",recordunused=true")
        }
      }

      if (file != null) {
        append(",file=${file.absolutePath}")
      }
      if (log != null) {
        // Any log file also forces the DEBUG log level.
        append(",log=${log.absolutePath},loglevel=DEBUG")
      }

      if (dbgHelpOption != null) {
        append(",${dbgHelpOption}")
      }
    }

  private fun StringBuilder.appendIfNotEmpty(string: String) {
    if (string.isNotEmpty()) {
      append(",$string")
    }
  }
}
