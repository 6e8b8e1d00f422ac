/*
 * Starts an interactive shell on an SSHJ session as soon as the channel is constructed, and
 * exposes that shell's exit status and terminal resizing.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.ssh.channels.ShellChannel
import com.intellij.ssh.impl.sshj.SshjSshConnection
import net.schmizz.sshj.connection.channel.direct.Session
import net.schmizz.sshj.connection.channel.direct.SessionChannel

class SshjShellChannel(sshjSshConnection: SshjSshConnection, channel: Session) : SshjSshChannel(sshjSshConnection, channel), ShellChannel {
  private val shell = channel.startShell()

  /**
   * Gives -1 when the shell is not a SessionChannel or when no exit status has been received yet.
   */
  override val exitStatus: Int
    get() = (shell as? SessionChannel)?.exitStatus ?: -1

  override fun setPtySize(col: Int, row: Int, wp: Int, hp: Int) {
    shell.changeWindowDimensions(col, row, wp, hp);
  }
}
