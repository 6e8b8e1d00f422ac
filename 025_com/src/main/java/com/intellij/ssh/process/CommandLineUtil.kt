package com.intellij.ssh.process

import com.intellij.execution.configurations.GeneralCommandLine

/**
 * Remote command lines: the command line's environment goes to the remote side as an `env` prefix.
 */
object CommandLineUtil {
  @JvmStatic
  fun addEnvCommand(commandLine: GeneralCommandLine, command: String): String {
    val environment = commandLine.environment
    if (environment.isEmpty()) return command
    return environment.entries.joinToString(separator = " ", prefix = "env ", postfix = " $command") {
      com.intellij.execution.CommandLineUtil.posixQuote("${it.key}=${it.value}")
    }
  }
}
