package com.intellij.ssh.config

import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.OpenSshLikeHostKeyVerifier
import com.intellij.ssh.SshHostKeyVerifier
import com.intellij.ssh.X11Forwarding
import com.intellij.util.SystemProperties
import java.nio.file.Path
import java.time.Duration

/**
 * Holds every setting for one SSH connection. Null connectTimeout, identityAgent, proxyConfig,
 * serverAlive and x11Forwarding leave that feature unset; the algorithm lists are passed on as
 * given.
 */
data class SshConnectionConfig(
    val authMethods: AuthMethods,
    val ciphers: List<String>,
    val compression: Boolean,
    val connectTimeout: Duration?,
    val forwardAgent: Boolean,
    val host: String,
    val hostKeyAlgorithms: List<String>,
    val hostKeyVerifier: SshHostKeyVerifier,
    val identityAgent: IdentityAgent?,
    val initialLocalTcpForwardings: List<OpenSshConfigForwardInfo>,
    val initialRemoteTcpForwardings: List<OpenSshConfigForwardInfo>,
    val kexAlgorithms: List<String>,
    val macs: List<String>,
    val port: Int,
    val proxyConfig: SshProxyConfig?,
    val serverAlive: ServerAlive?,
    val user: String,
    val x11Forwarding: X11Forwarding?
) {
  /**
   * Baseline for a bare host name: port 22, the local user name, default algorithm lists, no
   * forwardings or proxy. Host keys are checked against the default known_hosts files with
   * StrictHostKeyChecking.ASK, so an unknown key is put to the user.
   */
  constructor(host: String) : this(
      authMethods = AuthMethods.createDefault(),
      ciphers = defaultCiphers,
      compression = false,
      connectTimeout = null,
      forwardAgent = false,
      host = host,
      hostKeyAlgorithms = defaultHostKeyAlgorithms,
      hostKeyVerifier = OpenSshLikeHostKeyVerifier(
          OpenSSHConfigUtil.getDefaultKnownHostsFiles().map(Path::toFile),
          StrictHostKeyChecking.ASK,
          false
      ),
      identityAgent = null,
      initialLocalTcpForwardings = emptyList(),
      initialRemoteTcpForwardings = emptyList(),
      kexAlgorithms = defaultKexAlgorithms,
      macs = defaultMacs,
      port = 22,
      proxyConfig = null,
      serverAlive = null,
      user = SystemProperties.getUserName(),
      x11Forwarding = null
  )
}
