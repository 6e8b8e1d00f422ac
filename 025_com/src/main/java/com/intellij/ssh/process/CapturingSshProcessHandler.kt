package com.intellij.ssh.process

import com.intellij.execution.process.CapturingProcessHandler
import java.nio.charset.Charset

/**
 * Runs a remote process to its end and collects its output and exit code.
 */
class CapturingSshProcessHandler(process: SshProcess<*>, charset: Charset?, commandLine: String)
  : CapturingProcessHandler(process, charset, commandLine)
