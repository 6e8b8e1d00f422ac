/*
 * Holds every setting needed to open an SSH connection as an immutable data class, and fills a
 * complete default set from a host name alone. Helper extensions find the first public-key
 * authentication method and map each method to its OpenSSH label. `toPairs` flattens a config into
 * name/value pairs in a fixed order, and `sshConnectionConfigDiff` zips two such flattenings to
 * report only the fields whose values differ.
 */
package com.intellij.ssh.config

import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.OpenSshLikeHostKeyVerifier
import com.intellij.ssh.SshHostKeyVerifier
import com.intellij.ssh.X11Forwarding
import com.intellij.util.SystemProperties
import java.nio.file.Path
import java.time.Duration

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
   * Builds a ready-to-use config from a host name: port 22, the local user name from system
   * properties, no proxy, forwardings or keep-alive, and the shared default algorithm lists. Host
   * keys are checked against the default known-hosts files, converted from `Path` to `File`, with
   * `StrictHostKeyChecking.ASK`.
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
          getDefaultKnownHostsFiles().map(Path::toFile),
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

/**
 * The host-only constructor stores this list reference directly. Every config built that way
 * therefore holds the same list instance, and the same holds for the other default lists below.
 */
internal val defaultKexAlgorithms = listOf(
  "curve25519-sha256",
  "curve25519-sha256@libssh.org",
  "diffie-hellman-group-exchange-sha256",
  "ecdh-sha2-nistp521",
  "ecdh-sha2-nistp384",
  "ecdh-sha2-nistp256",
  "diffie-hellman-group-exchange-sha1",
  "diffie-hellman-group1-sha1",
  "diffie-hellman-group14-sha1",
  "diffie-hellman-group14-sha256",
  "diffie-hellman-group15-sha512",
  "diffie-hellman-group16-sha512",
  "diffie-hellman-group17-sha512",
  "diffie-hellman-group18-sha512",
  "diffie-hellman-group14-sha256@ssh.com",
  "diffie-hellman-group15-sha256",
  "diffie-hellman-group15-sha256@ssh.com",
  "diffie-hellman-group15-sha384@ssh.com",
  "diffie-hellman-group16-sha256",
  "diffie-hellman-group16-sha384@ssh.com",
  "diffie-hellman-group16-sha512@ssh.com",
  "diffie-hellman-group18-sha512@ssh.com",
)

internal val defaultHostKeyAlgorithms = listOf(
  "ecdsa-sha2-nistp256-cert-v01@openssh.com",
  "ecdsa-sha2-nistp384-cert-v01@openssh.com",
  "ecdsa-sha2-nistp521-cert-v01@openssh.com",
  "sk-ecdsa-sha2-nistp256-cert-v01@openssh.com",
  "ssh-ed25519-cert-v01@openssh.com",
  "sk-ssh-ed25519-cert-v01@openssh.com",
  "rsa-sha2-512-cert-v01@openssh.com",
  "rsa-sha2-256-cert-v01@openssh.com",
  "ssh-rsa-cert-v01@openssh.com",
  "ecdsa-sha2-nistp256",
  "ecdsa-sha2-nistp384",
  "ecdsa-sha2-nistp521",
  "sk-ecdsa-sha2-nistp256@openssh.com",
  "ssh-ed25519",
  "sk-ssh-ed25519@openssh.com",
  "rsa-sha2-512",
  "rsa-sha2-256",
  "ssh-rsa",
)

internal val defaultCiphers = listOf(
  "aes128-cbc",
  "aes128-ctr",
  "aes192-cbc",
  "aes192-ctr",
  "aes256-cbc",
  "aes256-ctr",
  "blowfish-cbc",
  "blowfish-ctr",
  "cast128-cbc",
  "cast128-ctr",
  "idea-cbc",
  "idea-ctr",
  "serpent128-cbc",
  "serpent128-ctr",
  "serpent192-cbc",
  "serpent192-ctr",
  "serpent256-cbc",
  "serpent256-ctr",
  "3des-cbc",
  "3des-ctr",
  "twofish128-cbc",
  "twofish128-ctr",
  "twofish192-cbc",
  "twofish192-ctr",
  "twofish256-cbc",
  "twofish256-ctr",
  "twofish-cbc",
  "arcfour",
  "arcfour128",
  "arcfour256",
)

internal val defaultMacs = listOf(
  "hmac-sha1",
  "hmac-sha1-etm@openssh.com",
  "hmac-sha1-96",
  "hmac-sha1-96@openssh.com",
  "hmac-md5",
  "hmac-md5-etm@openssh.com",
  "hmac-md5-96",
  "hmac-md5-96-etm@openssh.com",
  "hmac-sha2-256",
  "hmac-sha2-256-etm@openssh.com",
  "hmac-sha2-512",
  "hmac-sha2-512-etm@openssh.com",
  "hmac-ripemd160",
  "hmac-ripemd160-etm@openssh.com",
  "hmac-ripemd160-96",
  "hmac-ripemd160@openssh.com",
)

/**
 * Returns the position and value of the first `PublicKey` entry, or null when there is none.
 * `indexOfFirst` yields -1 in that case. For example, [Password, PublicKey(k)] gives (1,
 * PublicKey(k)), and later public-key entries are ignored.
 */
fun AuthMethods.findPublicKeyWithIndex(): Pair<Int, AuthMethod.PublicKey>? {
  val index = indexOfFirst { it is AuthMethod.PublicKey }
  // The cast cannot fail, because the entry at `index` just matched the `is` check.
  return if (index >= 0) Pair(index, this[index] as AuthMethod.PublicKey) else null
}

/**
 * Keeps only the method and drops its index.
 */
fun AuthMethods.findPublicKey(): AuthMethod.PublicKey? = findPublicKeyWithIndex()?.second

/**
 * The `when` is an expression with no `else` branch, so adding a new `AuthMethod` variant stops
 * this from compiling until a label is added. `PublicKey` is matched by type, and the other three
 * are matched by equality.
 */
val AuthMethod.openSshLabel: String
  get() = when (this) {
    is AuthMethod.PublicKey -> "publickey"
    AuthMethod.Password -> "password"
    AuthMethod.KeyboardInteractive -> "keyboard-interactive"
    AuthMethod.GssApi -> "gssapi-with-mic"
  }

/**
 * Keys come from property references, so renaming a property renames its key here. The fixed order
 * is what lets `sshConnectionConfigDiff` line up two configs by position. A new constructor
 * property shows up in diffs only if it is added to this list.
 */
internal fun SshConnectionConfig.toPairs(): List<Pair<String, Any?>> {
  return listOf(
    SshConnectionConfig::authMethods.name to authMethods,
    SshConnectionConfig::ciphers.name to ciphers,
    SshConnectionConfig::compression.name to compression,
    SshConnectionConfig::connectTimeout.name to connectTimeout,
    SshConnectionConfig::forwardAgent.name to forwardAgent,
    SshConnectionConfig::host.name to host,
    SshConnectionConfig::hostKeyAlgorithms.name to hostKeyAlgorithms,
    SshConnectionConfig::hostKeyVerifier.name to hostKeyVerifier,
    SshConnectionConfig::identityAgent.name to identityAgent,
    SshConnectionConfig::initialLocalTcpForwardings.name to initialLocalTcpForwardings,
    SshConnectionConfig::initialRemoteTcpForwardings.name to initialRemoteTcpForwardings,
    SshConnectionConfig::kexAlgorithms.name to kexAlgorithms,
    SshConnectionConfig::macs.name to macs,
    SshConnectionConfig::port.name to port,
    SshConnectionConfig::proxyConfig.name to proxyConfig,
    SshConnectionConfig::serverAlive.name to serverAlive,
    SshConnectionConfig::user.name to user,
    SshConnectionConfig::x11Forwarding.name to x11Forwarding,
  )
}

/**
 * Both configs flatten to the same key order, so `zip` pairs each field with its counterpart.
 * Values are compared with `equals`, which means lists are compared by content. For example, an
 * old port of 22 and a new port of 2222 give ("port", 22, 2222). An empty result means no field
 * differs.
 */
internal fun sshConnectionConfigDiff(old: SshConnectionConfig, new: SshConnectionConfig): List<Triple<String, Any?, Any?>> {
  return old.toPairs().zip(new.toPairs())
    .mapNotNull { (oldP, newP) ->
      assert(oldP.first == newP.first)
      if (oldP == newP) null else Triple(oldP.first, oldP.second, newP.second)
    }
}
