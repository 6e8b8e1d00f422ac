/*
 * Holds one port forwarding: local bind address and port, plus target host and port.
 */
package com.intellij.ssh.config

data class OpenSshConfigForwardInfo(
  val bindHost: String,
  val bindPort: Int,
  val host: String,
  val port: Int
)
