package com.intellij.ssh.channels

/**
 * The channel of an interactive remote shell.
 */
interface ShellChannel : SshChannel {
  /** Tells the remote terminal its new size, in characters and in pixels. */
  fun setPtySize(col: Int, row: Int, wp: Int, hp: Int)
}
