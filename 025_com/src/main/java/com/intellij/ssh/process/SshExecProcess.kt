package com.intellij.ssh.process

import com.intellij.ssh.channels.ExecChannel
import java.io.InputStream

/**
 * One remote command; destroying it sends the command SIGTERM before the channel closes.
 */
class SshExecProcess(channel: ExecChannel, val hasPty: Boolean) : SshProcess<ExecChannel>(channel) {
  override fun getErrorStream(): InputStream = channel.errorStream

  override fun destroy() {
    channel.terminate()
    super.destroy()
  }
}
