/*
 * Builds an SSH connection config by layering remote credentials over a source config. Each
 * setting (user, proxy, auth methods, host key verifier, keep-alive, port) takes the credential's
 * value where one is given and otherwise falls back to the source. The result is a copy of the
 * source, and every property that differs is logged at debug level.
 */
package com.intellij.ssh.config

import com.intellij.credentialStore.Credentials
import com.intellij.openapi.diagnostic.logger
import com.intellij.remote.AuthType
import com.intellij.remote.RemoteCredentials
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.OpenSshLikeHostKeyVerifier
import com.intellij.ssh.PromiscuousSshHostKeyVerifier
import com.intellij.remote.SshConnectionConfigPatch
import java.io.File
import java.nio.file.Paths

private val LOG = logger<SshConnectionConfig>()

fun RemoteCredentials.changeSshConnectionConfig(source: SshConnectionConfig): SshConnectionConfig {
  // A null or empty user name keeps the source user.
  val user = userName?.takeIf { it.isNotEmpty() } ?: source.user

  val port = port
  // A missing patch or missing proxy params keeps the source proxy, and NO_PROXY also keeps the
  // source proxy rather than clearing it. Credentials are attached only when the proxy auth type
  // is not NO_AUTHORIZATION.
  val proxyConfig = connectionConfigPatch?.proxyParams?.run {
    val auth = authData?.takeIf { it.authType != SshConnectionConfigPatch.ProxyParams.ProxyAuthData.ProxyAuthType.NO_AUTHORIZATION }
               ?.let { Credentials(it.username, it.password) }
    when (proxyType) {
      SshConnectionConfigPatch.ProxyParams.Type.HTTP -> SshProxyConfig.HTTP(proxyHost, proxyPort, auth)
      SshConnectionConfigPatch.ProxyParams.Type.SOCKS -> SshProxyConfig.SOCKS(proxyHost, proxyPort, auth)
      SshConnectionConfigPatch.ProxyParams.Type.NO_PROXY -> source.proxyConfig
      SshConnectionConfigPatch.ProxyParams.Type.IDE_WIDE_PROXY -> SshIdeGlobalProxyGetter.instance.getIdeWideProxy(host, port)
    }
  } ?: source.proxyConfig

  // The methods derived from the credentials are combined with the source's methods by plus.
  // OPEN_SSH contributes nothing, so only the source methods remain.
  val auth = when (authType) {
    // PASSWORD offers password, keyboard-interactive and a public key entry with no key files and
    // no agent.
    AuthType.PASSWORD -> AuthMethod.Password + AuthMethod.KeyboardInteractive + AuthMethod.PublicKey(emptyList(), AuthMethod.PublicKey.Agent.NO)
    // An empty key path yields an empty key list rather than a path.
    AuthType.KEY_PAIR -> AuthMethod.PublicKey(listOfNotNull(privateKeyFile.takeIf { it.isNotEmpty() }?.let { Paths.get(it) }),
                                              AuthMethod.PublicKey.Agent.NO)
                           .toAuthMethods()
    AuthType.OPEN_SSH -> AuthMethods.empty
  } + source.authMethods

  // Skipping verification selects the promiscuous verifier whatever the patch holds. Without a
  // host key patch the branch yields null, so the source verifier is kept.
  val verifier = when {
    isSkippingHostKeyVerification -> PromiscuousSshHostKeyVerifier
    else -> { // from file
      connectionConfigPatch?.hostKeyVerifier?.let { patch ->
        val fileVerifier = (source.hostKeyVerifier as? OpenSshLikeHostKeyVerifier)
        val knownHostsFiles: List<File> = fileVerifier?.knownHostsFiles
                                          ?: getDefaultKnownHostsFiles().map { it.toFile() }

        // Each setting prefers the patch, then the source verifier, then ASK or false.
        OpenSshLikeHostKeyVerifier(knownHostsFiles,
                                   patch.strictHostKeyChecking ?: fileVerifier?.strictHostKeyChecking ?: StrictHostKeyChecking.ASK,
                                   patch.hashKnownHosts ?: fileVerifier?.hashKnownHosts ?: false)
      }
    }
  } ?: source.hostKeyVerifier

  // A patched interval yields a ServerAlive with a count max of 3; otherwise the source value is
  // kept.
  val serverAlive = connectionConfigPatch?.serverAliveInterval?.let { interval ->
    ServerAlive(interval, 3)
  } ?: source.serverAlive

  val patchedSshConnectionConfig = source.copy(authMethods = auth,
                                                 user = user,
                                                 proxyConfig = proxyConfig,
                                                 hostKeyVerifier = verifier,
                                                 serverAlive = serverAlive,
                                                 port = port)

  // Each change renders as two lines with the arrow indented one past the property name, e.g. "
  // user: a" followed by five spaces and "-> b".
  val diffDesc = sshConnectionConfigDiff(source, patchedSshConnectionConfig).joinToString("\n") { (property, old, new) ->
    """  $property: $old
${" ".repeat(property.length + 1)}-> $new"""
  }
  // An empty diff means no property changed.
  if (diffDesc.isNotEmpty()) {
    LOG.debug("Change after applying remote credentials for host $host:\n$diffDesc")
  }
  else {
    LOG.debug("No changes after applying remote credentials for host $host.")
  }
  return patchedSshConnectionConfig
}
