package com.intellij.ssh.config

import com.intellij.credentialStore.Credentials

sealed class SshProxyConfig {
  /**
   * Configuration for the stdio-based virtual proxy channel.
   */
  data class Command(val command: String) : SshProxyConfig()

  /**
   * Configuration for the HTTP CONNECT proxy channel.
   */
  data class HTTP(
    val host: String,
    val port: Int,
    val authCredentials: Credentials?,
  ) : SshProxyConfig()

  /**
   * Configuration for the socks based proxy channel.
   */
  data class SOCKS(
    val host: String,
    val port: Int,
    val authCredentials: Credentials?,
  ) : SshProxyConfig()
}
