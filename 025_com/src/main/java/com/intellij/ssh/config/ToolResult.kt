/*
 * Pairs a parsed SSH config with the raw output and command line.
 */
package com.intellij.ssh.config

internal data class ToolResult(
  val result: SshConnectionConfig,
  val rawStdout: String,
  val rawStderr: String,
  val cmdLine: String,
)
