/*
 * Gathers options for running one command over an SSH connection, then starts it. The with*
 * setters change the builder and return it for chaining. start reads the current options and asks
 * the connection builder for an exec builder. When sudo was requested, start also wraps the exec
 * channel so the sudo password prompt is answered through the stored provider.
 */
package com.intellij.ssh

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.ssh.process.SshExecProcess

class ProcessBuilder internal constructor(
  private val connectionBuilder: ConnectionBuilder,
  private val commandLine: GeneralCommandLine
) {
  private data class SudoBundle(val runViaSudoInfo: RunViaSudoInfo, val passwordProvider: PasswordStringProvider)

  private var sudoBundle : SudoBundle? = null

  var changeDir = true
  var allocatePty : Boolean = true

  fun withChangeDir(value : Boolean) : ProcessBuilder {
    changeDir = value
    return this
  }

  /**
   * Passing true without a provider throws. Each true call draws a fresh RunViaSudoInfo.random(),
   * and false drops any earlier sudo settings.
   */
  fun withSudo(value : Boolean, passwordProvider: PasswordStringProvider?) : ProcessBuilder {
    if (value) {
      if (passwordProvider == null) {
        throw IllegalStateException("Password provider can't be null when sudo is required")
      }
      sudoBundle = SudoBundle(RunViaSudoInfo.random(), passwordProvider)
    } else {
      sudoBundle = null
    }
    return this
  }
  fun withAllocatePty(value: Boolean): ProcessBuilder {
    allocatePty = value
    return this
  }

  @JvmOverloads
  @Throws(SshException::class)
  fun start(timeoutInSeconds: Int = 0): SshExecProcess {
    // The local copy of the nullable var lets the compiler smart-cast it inside the lambda below.
    val sudoBundle = sudoBundle

    val builder = connectionBuilder.buildExecBuilder(commandLine, changeDir, sudoBundle?.runViaSudoInfo, allocatePty)

    if (sudoBundle != null) {
      builder.withExecChannelWrapperFactory {
        it.interactWithSudoOverSsh(sudoBundle.runViaSudoInfo, sudoBundle.passwordProvider)
      }
    }
    return builder.execute(timeoutInSeconds, commandLine.isRedirectErrorStream)
  }
}
