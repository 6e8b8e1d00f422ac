package com.intellij.ssh.config

import com.intellij.openapi.components.service

/**
 * Gives the connection settings of a host: the defaults, with the OpenSSH configuration files applied where asked
 * (read by JSch's parser, or by the `ssh -G` tool, as [kind] says), then the caller's changes in order.
 */
class SshConnectionConfigService {
  enum class Kind { LEGACY, OPENSSH }

  /** Reads the settings of a host before the caller's changes. */
  interface Delegate {
    @Throws(SshConfigParseException::class)
    operator fun get(host: String, useOpenSshConfig: Boolean): SshConnectionConfig
  }

  var kind: Kind = Kind.LEGACY

  /** The `ssh` program that [Kind.OPENSSH] runs; blank for the one on the path. */
  var customOpenSshExecutable: String = ""

  var delegate: Delegate = ProductionSshConnectionConfigDelegate()

  @Throws(SshConfigParseException::class)
  fun get(host: String,
          useOpenSshConfig: Boolean,
          modifiers: List<(SshConnectionConfig) -> SshConnectionConfig>): SshConnectionConfig =
    modifiers.fold(delegate[host, useOpenSshConfig]) { config, modifier -> modifier(config) }

  companion object {
    @JvmStatic
    fun getInstance(): SshConnectionConfigService = service()

    val instance: SshConnectionConfigService
      @JvmName("instance") get() = getInstance()
  }
}
