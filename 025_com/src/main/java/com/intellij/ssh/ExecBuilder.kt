/*
 * Builds and starts a remote command over an SSH session: execute packs the command, PTY flag,
 * stderr redirection and timeout into an ExecChannelConfig, has the application-level connection
 * service run it, then passes the channel through the optional wrapper factory into a process
 * object.
 */
package com.intellij.ssh

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.ssh.channels.ExecChannel
import com.intellij.ssh.process.SshExecProcess
import java.util.concurrent.TimeUnit

class ExecBuilder internal constructor(sessionConfig: SessionConfig,
                                       val command: String) : AbstractProcessBuilder<ExecBuilder>(sessionConfig) {
  /**
   * Identity by default, so without a factory the channel is used unchanged.
   */
  private var execChannelWrapperFactory: (ExecChannel) -> ExecChannel = { it }

  override fun getThis(): ExecBuilder = this

  fun withExecChannelWrapperFactory(factory: (ExecChannel) -> ExecChannel): ExecBuilder {
    this.execChannelWrapperFactory = factory
    return this
  }

  @JvmOverloads
  @Throws(SshException::class)
  fun execute(timeoutInSeconds: Int = 0,
              redirectErrorStream: Boolean = false): SshExecProcess {
    val config = ExecChannelConfig(command = command, isPty = allocatePty, redirectErrorStream = redirectErrorStream,
                                   timeout = timeoutInSeconds.toLong(), timeUnit = TimeUnit.SECONDS)
    val process = ApplicationManager.getApplication().service<SshConnectionService>().exec(sessionConfig, config)
    return SshExecProcess(execChannelWrapperFactory(process), allocatePty)
  }

}
