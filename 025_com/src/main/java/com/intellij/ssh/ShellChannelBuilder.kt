/*
 * Builds shell channels for one session. openChannel asks SshConnectionService for a shell,
 * passing the inherited allocatePty flag and a timeout in seconds, and execute wraps that channel
 * in an SshShellProcess.
 */
package com.intellij.ssh

import com.intellij.openapi.components.service
import com.intellij.ssh.channels.ShellChannel
import com.intellij.ssh.process.SshShellProcess
import java.util.concurrent.TimeUnit

class ShellChannelBuilder(sessionConfig: SessionConfig) : AbstractProcessBuilder<ShellChannelBuilder>(sessionConfig) {
  /**
   * Returns this object, so inherited setters chain with the concrete builder type.
   */
  override fun getThis() = this

  @JvmOverloads
  fun execute(timeoutInSeconds: Int = 0): SshShellProcess =
    SshShellProcess(openChannel(timeoutInSeconds))

  @JvmOverloads
  fun openChannel(timeoutInSeconds: Int = 0): ShellChannel =
    service<SshConnectionService>().shell(sessionConfig, ShellChannelConfig(allocatePty, timeoutInSeconds.toLong(), TimeUnit.SECONDS))
}
