/*
 * Reports a failure to parse SSH configuration, either with a plain message or from a failed 'ssh
 * -G' run.
 */
package com.intellij.ssh.config

import com.intellij.openapi.diagnostic.Attachment
import com.intellij.ssh.SshException

class SshConfigParseException : SshException {
  constructor(message: String) : super(message)
  /**
   * A null exit code is treated as the command running too long; the command line and stderr
   * travel as attachments.
   */
  constructor(commandLine: String, exitCode: Int?, stderr: String) : super(
    when (exitCode) {
      null -> "'ssh -G' has been executing too long\nStderr:\n$stderr"
      else -> "'ssh -G' exited with code $exitCode\nStderr:\n$stderr"
    },
    Attachment("command_line.txt", commandLine),
    Attachment("stderr.txt", stderr)
  )
}
