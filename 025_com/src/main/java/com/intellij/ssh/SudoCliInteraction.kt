/*
 * Runs the sudo password exchange on an exec channel. It returns the same channel, but the stream
 * that was read from is replaced, so callers see only the output that comes after the exchange.
 */
package com.intellij.ssh

import com.intellij.ssh.channels.ExecChannel
import java.io.InputStream

fun ExecChannel.interactWithSudoOverSsh(runViaSudoInfo: RunViaSudoInfo, passwordProvider: PasswordStringProvider): ExecChannel {
  val wasStdoutRequested = hasPty
  // Prompts are read from stdout when a pty exists, and from stderr otherwise.
  val inputStream = if (wasStdoutRequested) this.inputStream else this.errorStream
  val (success, newInputStream) = SudoPromptFiniteStateMachine(this.outputStream, inputStream,
    wasStdoutRequested, runViaSudoInfo, passwordProvider).doWork()

  if (!success) {
    this.close()
  }
  
  if (wasStdoutRequested) {
    return object: ExecChannel by this {
      override val inputStream = newInputStream
    }
  }
  else {
    return object: ExecChannel by this {
      override val errorStream = newInputStream
    }
  }
}

internal val TRY_AGAIN = "Sorry, try again.".toByteArray(Charsets.US_ASCII)
