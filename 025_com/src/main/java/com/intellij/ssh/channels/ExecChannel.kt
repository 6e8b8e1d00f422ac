package com.intellij.ssh.channels

import java.io.InputStream

/**
 * The channel of one remote command: its error stream and a way to stop it.
 */
interface ExecChannel : SshChannel {
  val errorStream: InputStream
  val hasPty: Boolean

  fun terminate()
}
