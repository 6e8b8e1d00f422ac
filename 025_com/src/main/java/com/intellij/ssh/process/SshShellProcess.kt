package com.intellij.ssh.process

import com.intellij.ssh.channels.ShellChannel
import java.io.InputStream

/**
 * An interactive remote shell; it has no error stream of its own (what it writes there comes with its output).
 */
class SshShellProcess(channel: ShellChannel) : SshProcess<ShellChannel>(channel) {
  override fun getErrorStream(): InputStream = InputStream.nullInputStream()
}
