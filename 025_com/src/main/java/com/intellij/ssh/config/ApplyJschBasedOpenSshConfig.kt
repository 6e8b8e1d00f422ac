/*
 * Merges the text of an OpenSSH client config into an existing SshConnectionConfig and returns a
 * new config. applyJschBasedOpenSshConfig parses the text, picks the section that matches the
 * receiver's host, then resolves each option from that section. A value the config does not give,
 * or that fails to parse, falls back to the receiver's own field. List options go through
 * parseEntries, which applies the OpenSSH "+", "-" and "^" modifiers to the current list.
 * addDefaultPrivateKeysIfNeeded appends the standard key file names, but only when public-key
 * authentication is already present.
 */
package com.intellij.ssh.config

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.StringUtil
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.OpenSshLikeHostKeyVerifier
import com.intellij.ssh.getHomeSshDirectory
import com.intellij.ssh.X11DisplayNameGetter
import com.intellij.ssh.X11Forwarding
import com.intellij.ssh.config.AuthMethod.GssApi
import com.intellij.ssh.config.AuthMethod.KeyboardInteractive
import com.intellij.ssh.config.AuthMethod.Password
import com.intellij.ssh.config.AuthMethod.PublicKey
import com.intellij.ssh.config.AuthMethod.PublicKey.Agent
import com.intellij.util.SmartFMap
import java.io.File
import java.nio.file.InvalidPathException
import java.nio.file.Paths
import java.time.Duration

/**
 * Keys are lowercase because parseStrictHostKeyChecking lowercases its input before the lookup, so
 * "Yes" and "YES" also map to YES.
 */
private val strictHostKeyCheckingMap = SmartFMap.emptyMap<String, StrictHostKeyChecking>()
  .plus("yes", StrictHostKeyChecking.YES)
  .plus("accept-new", StrictHostKeyChecking.ACCEPT_NEW)
  .plus("no", StrictHostKeyChecking.NO)
  .plus("off", StrictHostKeyChecking.NO)
  .plus("ask", StrictHostKeyChecking.ASK)
  .plus("true", StrictHostKeyChecking.YES)
  .plus("false", StrictHostKeyChecking.NO)

private val LOG: Logger = logger<SshConnectionConfig>()

fun SshConnectionConfig.applyJschBasedOpenSshConfig(config: String): SshConnectionConfig {
  // Here `host` is still the receiver's property, so the section is chosen by the original host
  // name rather than by any HostName alias.
  val configRepo = OpenSSHConfig.parse(config).getConfig(host)

  // Each local shadows a receiver property, but inside its own initializer the name still refers
  // to the receiver, so `?: host` falls back to the old value.
  val host = configRepo.getValue("HostName") ?: host
  val user = configRepo.getValue("User") ?: user
  // A non-numeric Port such as "ssh" gives null from toIntOrNull, so the receiver's port is kept.
  val port = configRepo.getValue("Port")?.toIntOrNull() ?: port
  // "none" clears the timeout, "10" gives 10 seconds, and an unparsable value such as "abc" keeps
  // the receiver's timeout.
  val connectTimeout = when {
    configRepo.getValue("ConnectTimeout") == "none" -> null
    configRepo.getValue("ConnectTimeout") != null -> configRepo.getValue("ConnectTimeout")?.toLongOrNull()?.let { Duration.ofSeconds(it) } ?: connectTimeout
    else -> connectTimeout
 }
  val compression = configRepo.getBooleanOption("Compression") ?: compression
  // Example with a current list [a, b]: "+c,d" gives [a, b, c, d], "-a" gives [b], "^c" gives [c,
  // a, b], and "x,y" replaces the list with [x, y].
  val kex = configRepo.getValues("KexAlgorithms").parseEntries(',', kexAlgorithms)
  val serverHostKeyAlgs = configRepo.getValues("HostKeyAlgorithms").parseEntries(',', hostKeyAlgorithms)
  val encryption = configRepo.getValues("Ciphers").parseEntries(',', ciphers)
  val mac = configRepo.getValues("MACs").parseEntries(',', macs)
  // Zero or negative values are dropped by takeIf, so they behave as if the option were absent.
  val serverAliveInterval = configRepo.getValue("ServerAliveInterval")?.toLongOrNull()?.takeIf { it > 0 }?.let { sec -> Duration.ofSeconds(sec) }
  val serverAliveCountMax = configRepo.getValue("ServerAliveCountMax")?.toIntOrNull()?.takeIf { it > 0 }
  // If only the interval is set, the count comes from the old setting or defaults to 3. If only
  // the count is set, it takes effect only when the receiver already had a ServerAlive; otherwise
  // the result is null.
  val serverAlive = when {
    serverAliveInterval != null && serverAliveCountMax != null -> ServerAlive(serverAliveInterval, serverAliveCountMax)
    serverAliveInterval != null -> ServerAlive(serverAliveInterval, this.serverAlive?.countMax ?: 3)
    serverAliveCountMax != null -> this.serverAlive?.copy(countMax = serverAliveCountMax)
    else -> this.serverAlive
  }
  // X11 forwarding is built only when the registry flag is on and ForwardX11 is "yes" in any case.
  // Otherwise the result is null even if the receiver had forwarding configured.
  val forwardX11 = if (Registry.`is`("ssh.x11.forwarding")) {
    val forwardX11 = configRepo.getValue("ForwardX11")?.lowercase()
    if (forwardX11 == "yes") {
      val trusted = configRepo.getBooleanOption("ForwardX11Trusted") ?: this.x11Forwarding?.trusted ?: false
      val xAuthLocation = configRepo.getValue("XAuthLocation") ?: this.x11Forwarding?.xAuthLocation ?: X11Forwarding.defaultXAuthLocation
      X11Forwarding(trusted, xAuthLocation, this.x11Forwarding?.displayName ?: X11DisplayNameGetter.instance.display)
    } else {
      null
    }
  } else {
    null
  }
  // Agent forwarding is true only when the registry flag is on and ForwardAgent equals "yes"
  // ignoring case.
  val forwardAgent = if (Registry.`is`("ssh.agent.forwarding")) configRepo.getValue("ForwardAgent")?.lowercase()?.equals("yes") ?: false else false
  val identityAgent = configRepo.getValue("IdentityAgent")?.let { IdentityAgent(it) }

  val oldVerifier = this.hostKeyVerifier as? OpenSshLikeHostKeyVerifier
  // An empty value keeps the old verifier's mode, an unknown value becomes ASK with a warning, and
  // an absent key falls back to the old mode or ASK.
  val strictHostKeyChecking = configRepo.getValue("StrictHostKeyChecking")
                                ?.let { value -> if (value.isEmpty()) oldVerifier?.strictHostKeyChecking else parseStrictHostKeyChecking(value) }
                              ?: oldVerifier?.strictHostKeyChecking ?: StrictHostKeyChecking.ASK

  // Paths are split on single spaces, blanks are dropped, and a leading "~" is expanded. Entries
  // whose File construction throws are silently skipped.
  val knownHostsFiles = configRepo.getValue("UserKnownHostsFile")
                          ?.split(' ')
                          ?.mapNotNull { it.takeIf { it.isNotBlank() }?.trim() }
                          ?.mapNotNull { runCatching { File(FileUtil.expandUserHome(it)) }.getOrNull() }
                        ?: oldVerifier?.knownHostsFiles
  val knownHosts = knownHostsFiles
                   ?: getDefaultKnownHostsFiles().map {
                     it.toFile()
                   }
  val hashKnownHosts = configRepo.getBooleanOption("HashKnownHosts") ?: oldVerifier?.hashKnownHosts ?: false

  // A UserKnownHostsFile made only of spaces yields an empty list rather than null, so the
  // receiver's verifier is kept unchanged.
  val verifier = if (knownHosts.isNotEmpty()) OpenSshLikeHostKeyVerifier(knownHosts, strictHostKeyChecking, hashKnownHosts) else this.hostKeyVerifier
  // ProxyCommand wins, then ProxyJump, then the receiver's command proxy. A ProxyCommand of "none"
  // or an empty one falls through to ProxyJump.
  var proxy = configRepo.getValue("ProxyCommand")
    ?.let { StringUtil.unquoteString(it, '"') }
    ?.takeIf { it.isNotEmpty() && !it.equals("none", true) }
  if (proxy == null) {
    proxy = configRepo.getValue("ProxyJump")?.let { parseJump(it)?.let { it.toProxyCommand() } }
  }
  if (proxy == null) {
    // This still reads the receiver's proxyConfig, because the local of the same name is declared
    // only below.
    proxy = (proxyConfig as? SshProxyConfig.Command)?.command
  }

  // Any non-command proxy setting on the receiver is not carried over, because the result is
  // either a Command or null.
  var proxyConfig = proxy?.let { SshProxyConfig.Command(it) }

  // Each IdentityFile is unquoted and expanded for "~". An invalid path is logged and skipped
  // instead of failing the whole merge.
  val identityFiles = configRepo.getValues("IdentityFile")
                        ?.mapNotNull { try {
                          Paths.get(FileUtil.expandUserHome(StringUtil.unquoteString(it, '"')))
                        }
                        catch (ex: InvalidPathException) {
                          LOG.warn("Wrong IdentityFile " + it)
                          null
                        } } ?: emptyList()

  val identitiesOnly = configRepo.getBooleanOption("IdentitiesOnly")

  // The pair's first element is the position of the existing public-key method and its second is
  // that method, as the uses below show.
  val publicKeyMethodPair = authMethods.findPublicKeyWithIndex()

  val authMethods = authMethods.toMutableList()
  // With new identity files, the old public-key entry is replaced in its original position.
  // Without an old entry, the new one is appended at the end.
  if (identityFiles.isNotEmpty() && publicKeyMethodPair != null) {
    authMethods.removeAt(publicKeyMethodPair.first)
  }
  authMethods.add(publicKeyMethodPair?.first ?: authMethods.size, PublicKey(identityFiles,
                                                                            when (publicKeyMethodPair?.second?.agent) {
                                                                              null -> Agent.ALL
                                                                              Agent.NO -> Agent.NO
                                                                              Agent.ONLY_MENTIONED,
                                                                              Agent.ALL -> when (identitiesOnly) {
                                                                                true -> Agent.ONLY_MENTIONED
                                                                                false -> Agent.ALL
                                                                                null -> publicKeyMethodPair.second.agent
                                                                              }
                                                                            }))
  // Password is always appended. KeyboardInteractive is appended unless
  // ChallengeResponseAuthentication is explicitly "no".
  authMethods.add(Password)
  if (configRepo.getBooleanOption("ChallengeResponseAuthentication") != false) {
   authMethods.add(KeyboardInteractive)
  }
  val gssApiAuth = configRepo.getBooleanOption("GSSAPIAuthentication")
  // GSSAPIAuthentication "yes" moves GssApi to the front, "no" removes it, and an absent option
  // leaves the list as is.
  if (gssApiAuth != null) {
    if (gssApiAuth) {
      authMethods.add(0, GssApi)
    } else {
      authMethods.remove(GssApi)
    }
  }

  configRepo.getValue("PreferredAuthentications")?.also {
    // Example with order [publickey, password]: the keys become Int.MIN_VALUE and Int.MIN_VALUE+1,
    // while any unlisted method gets Int.MAX_VALUE. sortBy is stable, so unlisted methods keep
    // their relative order.
    val order = splitList(it, ',')
    if (authMethods.size > 1) {
      // The overflow moves unlisted methods (index -1) behind the listed ones
      authMethods.sortBy { order.indexOf(it.openSshLabel) + Int.MAX_VALUE + 1 }
    }
  }

  val finalAuthMethods = AuthMethods.create(authMethods)

  // When ClearAllForwardings is "yes", only the receiver's initial forwardings survive, and
  // LocalForward and RemoteForward from the config are ignored.
  val clearAllForwardings = configRepo.getBooleanOption("ClearAllForwardings") ?: false

  val localForwardings = if (clearAllForwardings) {
    this.initialLocalTcpForwardings
  } else {
    this.initialLocalTcpForwardings + (configRepo.getValues("LocalForward")
                                         ?.map { parseOpenSshConfigForwardInfo(it) } ?: emptyList())
  }
  val remoteForwardings = if (clearAllForwardings) {
    this.initialRemoteTcpForwardings
  } else {
    this.initialRemoteTcpForwardings + (configRepo.getValues("RemoteForward")
                                          ?.map { parseOpenSshConfigForwardInfo(it) } ?: emptyList())
  }

  // forwardAgent and identityAgent are passed positionally between named arguments, so they must
  // stay at the constructor's matching parameter positions.
  return SshConnectionConfig(
    authMethods = AuthMethods.create(finalAuthMethods),
    ciphers = encryption,
    compression = compression,
    connectTimeout = connectTimeout,
    forwardAgent,
    host = host,
    hostKeyAlgorithms = serverHostKeyAlgs,
    hostKeyVerifier = verifier,
    identityAgent,
    initialLocalTcpForwardings = localForwardings,
    initialRemoteTcpForwardings = remoteForwardings,
    kexAlgorithms = kex,
    macs = mac,
    port = port,
    proxyConfig = proxyConfig,
    serverAlive = serverAlive,
    user = user,
    x11Forwarding = forwardX11
  )
}

/**
 * Returns the receiver unchanged when it has no public-key method. Otherwise it appends one more
 * PublicKey holding the five default key names resolved against the home SSH directory.
 */
fun SshConnectionConfig.addDefaultPrivateKeysIfNeeded(): SshConnectionConfig {
  val publicKey = authMethods.findPublicKey()
  if (publicKey == null) {
    return this
  }
  val home = getHomeSshDirectory().toFile()
  val identityFiles= sequenceOf("id_rsa", "id_dsa", "id_ecdsa", "id_ed25519", "id_xmss")
    .map(DefaultPrivateKeyFileResolver(home))
    .map(FileToPathConverter).toList()
  return copy(authMethods = authMethods + PublicKey(identityFiles))
}

/**
 * A null array leaves the fallback as is. Entries are applied from left to right, each one
 * transforming the result of the previous one.
 */
private fun Array<String>?.parseEntries(splitChar: Char, fallback: List<String>): List<String> {
  return (this ?: emptyArray())
    .fold(fallback) { prev, entry -> entry.applyListOperators(splitChar, prev) }
}

/**
 * The recursive call with an empty fallback parses the rest as a plain list. trimStart drops every
 * leading marker, so "++a" acts like "+a", and a bare "-" removes nothing.
 */
private fun String?.applyListOperators(splitChar: Char, fallback: List<String>): List<String> = when {
  this.isNullOrBlank() -> fallback
  this.startsWith("+") -> fallback + this.trimStart('+').applyListOperators(splitChar, emptyList())
  this.startsWith("-") -> fallback.minus(this.trimStart('-').applyListOperators(splitChar, emptyList()))
  this.startsWith("^") -> this.trimStart('^').applyListOperators(splitChar, emptyList()) + fallback
  else -> splitList(this, splitChar).takeIf(List<*>::isNotEmpty) ?: fallback
}

/**
 * Example: "a, ,b" with ',' gives [a, b], because parts are trimmed and empty ones are dropped.
 */
private fun splitList(value: String, splitChar: Char) =
  value.split(splitChar).map(String::trim).filter(String::isNotEmpty)

/**
 * Only "yes" and "no", in any case, are recognised. Anything else, including "true", returns null,
 * which callers treat as unset.
 */
private fun ConfigRepository.Config.getBooleanOption(key: String): Boolean? {
  return when (getValue(key)?.lowercase()) {
    "no" -> false
    "yes" -> true
    else -> null
  }
}

/**
 * The empty case returns ASK. The caller in applyJschBasedOpenSshConfig handles an empty value
 * itself before calling, so that branch is reached only from other callers.
 */
private fun parseStrictHostKeyChecking(value: String): StrictHostKeyChecking {
  if (value.isNotEmpty()) {
    return strictHostKeyCheckingMap.get(value.lowercase()) ?: run {
      LOG.warn("Unexpected StrictHostKeyChecking=$value. Accepted values are: ${strictHostKeyCheckingMap.keys.joinToString()}.")
      StrictHostKeyChecking.ASK
    }
  }
  else {
    return StrictHostKeyChecking.ASK
  }
}
