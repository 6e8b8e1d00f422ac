/*
 * Exposes an SSHJ command session as an exec channel. It turns the remote result into a
 * shell-style exit code and terminates the command by sending SIGTERM.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.ssh.channels.ExecChannel
import com.intellij.ssh.impl.sshj.SshjSshConnection
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import java.io.InputStream
import net.schmizz.sshj.connection.channel.direct.Session
import net.schmizz.sshj.connection.channel.direct.Signal
import net.schmizz.sshj.transport.TransportException

internal class SshjExecChannel(
  sshConnection: SshjSshConnection,
  private val command: Session.Command,
  override val hasPty: Boolean
) : SshjSshChannel(sshConnection, command), ExecChannel {
  /**
   * Set by terminate and read by exitStatus. Volatile makes the write visible across threads.
   */
  @Volatile
  private var failedToTerminate = false

  /**
   * The reported exit status wins. Otherwise an exit signal becomes 128 plus its number, so TERM
   * gives 143 and KILL gives 137. With neither, the result is 137 if sending TERM failed and -1 if
   * not.
   */
  override val exitStatus: Int
    get() = command.exitStatus
           ?: command.exitSignal?.let { signal ->
             128 + when (signal) {
               Signal.ABRT -> 6
               Signal.ALRM -> 14
               Signal.FPE -> 8
               Signal.HUP -> 1
               Signal.ILL -> 4
               Signal.INT -> 2
               Signal.KILL -> 9
               Signal.PIPE -> 13
               Signal.QUIT -> 3
               Signal.SEGV -> 11
               Signal.TERM -> 15
               Signal.USR1 -> 30
               Signal.USR2 -> 31
               Signal.UNKNOWN -> 127
             }
           }
           ?: if (failedToTerminate) 137 else -1

  override val errorStream: InputStream
    get() = command.errorStream

  override fun terminate() {
    SSHJ_LOG.debug("Sending SIGTERM for command `$command` inside $this")
    try {
      command.signal(Signal.TERM)
    } catch (e: TransportException) {
      // Only a TransportException is recorded. The flag then makes exitStatus report 137 when no
      // status or signal arrives.
      failedToTerminate = true
    }
  }
}
