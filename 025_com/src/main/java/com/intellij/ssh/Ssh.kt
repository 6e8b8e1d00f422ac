@file:JvmName("Ssh")

package com.intellij.ssh

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.impl.CoreProgressManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.util.text.StringUtil
import com.intellij.ssh.impl.sshj.analyzeKeyPairSshj
import com.intellij.util.SystemProperties
import java.io.File
import java.io.IOException
import java.nio.file.Path
import java.nio.file.Paths
import org.jetbrains.annotations.TestOnly

val DO_NOT_ESCAPE_CMD_ARGS = Key.create<Boolean>("GeneralCommandLine.do.not.escape.args")

/**
 * Read once from the system property at load time; tests may replace it through
 * setPreferIPv6Stack.
 */
private var PREFER_IPV6_STACK = java.lang.Boolean.valueOf(System.getProperty("java.net.preferIPv6Stack", "false"))

private var overriddenHomeSshDirectory: Path? = null

val SSH_LOG = Logger.getInstance("com.intellij.ssh.Ssh")

fun GeneralCommandLine.doNotEscapeArgs() {
  putUserData(DO_NOT_ESCAPE_CMD_ARGS, true)
}

/**
 * Connects to the server using provided configuration and authentication methods.
 *
 * @return the connected SSH session
 */
fun SessionConfig.connect(): SshSession {
  return service<SshConnectionService>().connect(this)
}

/**
 * Tries to authenticate using provided configuration and authentication methods.
 *
 * @return true if the authentication successful
 */
fun SessionConfig.canAuthenticate(addToPool: Boolean): Boolean {
  return service<SshConnectionService>().checkCanAuthenticate(this, addToPool)
}

private typealias IPv6LiteralFormatted = String

fun wrapIPv6Address(host: String): IPv6LiteralFormatted {
  // Adds brackets only when IPv6 is preferred, the host contains a colon and is not already
  // bracketed, e.g. "::1" becomes "[::1]".
  return if (PREFER_IPV6_STACK && host.contains(":") && !host.startsWith("[")) {
    "[$host]"
  }
  else {
    host
  }
}

@TestOnly
fun setPreferIPv6Stack(value: Boolean) {
  PREFER_IPV6_STACK = value
}

fun getHomeSshDirectory(): Path {
  // A test override, when set, replaces the user home ".ssh" directory.
  return overriddenHomeSshDirectory ?: Paths.get(SystemProperties.getUserHome(), ".ssh")
}

@TestOnly
fun overrideHomeSshDirectory(path: Path?) {
  overriddenHomeSshDirectory = path
}

fun analyzeKeyPair(privateKeyFile: File, sshBackendLibrary: SshBackendLibrary): AnalyzeKeyPairResult {
  return try {
    when (sshBackendLibrary) {
      SshBackendLibrary.SSHJ -> analyzeKeyPairSshj(privateKeyFile)
    }
  }
  catch (e: IOException) {
    // A blank or whitespace-only message becomes null so callers see no reason rather than an
    // empty one.
    InvalidKeyPair(e.message?.trim()?.takeIf { it.isNotEmpty() })
  }
}

/**
 * Returns `true` if the given [privateKeyPath] definitely requires a passphrase to open,
 * or `false` if it doesn't or can't be opened with the provided key reader.
 */
fun isPassphraseMayBeRequired(privateKeyPath: String, sshBackendLibrary: SshBackendLibrary): Boolean {
  // Blank paths are treated as needing no passphrase without touching the file system.
  if (StringUtil.isEmptyOrSpaces(privateKeyPath)) return false
  // Only a key that parses and reports itself encrypted yields true; unreadable or invalid keys
  // yield false.
  return (analyzeKeyPair(File(privateKeyPath), sshBackendLibrary) as? ValidKeyPair)?.encrypted ?: false
}

/**
 * Returns `true` if the key at the [privateKeyPath] is present and not encrypted, or `false` if it's encrypted or cannot be opened.
 */
fun isPrivateKeyNotEncrypted(privateKeyPath: String, sshBackendLibrary: SshBackendLibrary): Boolean {
  // Invalid or unreadable keys give null here, which compares unequal to false, so the result is
  // false.
  return (analyzeKeyPair(File(privateKeyPath), sshBackendLibrary) as? ValidKeyPair)?.encrypted == false
}

/**
 * Invokes a blocking call inside a modal progress.
 * If not on UI thread, will invoke the callable inside the calling thread.
 */
fun <T> wrapBlockingSshCall(@NlsContexts.ProgressTitle title: String = SshBundle.message("ssh.connection.progress.title"),
                            canBeCancelled: Boolean = true,
                            handler: () -> T): T {
  val application = ApplicationManager.getApplication()
  // A blocking call on the dispatch or write thread is reported once, then run under modal
  // progress so the UI stays responsive; under a read lock it is reported but run inline, since a
  // modal progress cannot be started there.
  val shouldUseProgress = if (application != null && !application.isHeadlessEnvironment) {
    when {
      application.isDispatchThread || application.isWriteThread -> {
        LogOnceService.instance.error(SSH_LOG, Throwable("Blocking SSH method called from the dispatch or write thread"))
        true
      }
      application.isReadAccessAllowed -> {
        LogOnceService.instance.error(SSH_LOG, Throwable("Blocking SSH method called while holding a read lock"))
        false
      }
      else -> false
    }
  }
  else {
    false
  }
  // Headless or application-less runs, and background threads, always call the handler directly on
  // the calling thread.
  return if (shouldUseProgress) {
    @Suppress("DialogTitleCapitalization")
    CoreProgressManager.getInstance().runProcessWithProgressSynchronously(ThrowableComputable<T, RuntimeException> {
      handler()
    }, title, canBeCancelled, null)
  }
  else {
    handler()
  }
}
