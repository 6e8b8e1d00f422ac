/*
 * Turns ssh_config-style values into usable strings, paths and structures. It covers percent-token
 * expansion, tilde expansion of file names, default known-hosts discovery, ProxyJump parsing and
 * forward-spec parsing. tildeExpandFilename relies on getUserHomeCached, which checks two maps
 * guarded by homesLock before calling resolveUserHome; on non-Windows systems that may run a
 * shell. parseJump splits its value with splitMinHead, splitMinTail and splitHostPort, and
 * toProxyCommand renders the parsed hop back as an ssh command line.
 */
@file:JvmName("OpenSSHConfigUtil")

package com.intellij.ssh.config

import com.google.common.net.HostAndPort
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.ssh.getHomeSshDirectory
import com.intellij.util.SystemProperties
import com.intellij.util.io.exists
import java.net.InetAddress
import java.net.URI
import java.net.UnknownHostException
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Makes one pass with a flag that is set after an unescaped '%'. The next character is then
 * handled as follows: '%' emits a single '%', a known token emits its value, and any other
 * character is kept together with its '%'. Example: "a%h%%%x" with h→"srv" traces as a, then srv,
 * then %, then "%x", giving "asrv%%x".
 */
fun percentExpand(pattern: String, tokens: Map<Char, String>): String {
  val builder = StringBuilder(pattern.length)
  var expecting = false
  for (c in pattern) {
    val (expansion, newExpecting) = when {
      c == '%' && !expecting -> "" to true
      c == '%' && expecting -> '%' to false
      tokens.containsKey(c) && expecting -> tokens[c] to false
      expecting -> "%$c" to false
      else -> c to false
    }
    builder.append(expansion)
    expecting = newExpecting
  }
  if (expecting) {
    // a trailing lone '%' is kept as is
    builder.append('%')
  }
  return builder.toString()
}

fun resolveHostName(hostName: String, host: String): String {
  // Only %h is expanded; for example "%h.internal" with host "db" becomes "db.internal".
  return percentExpand(hostName, mapOf('h' to host))
}

/**
 * Only a leading '~' is expanded. The user name runs from index 1 up to the first separator, and
 * on Windows either slash counts as a separator. "~" or "~/x" uses the current home, while
 * "~svc/x" uses the home of user svc followed by "/x".
 */
fun tildeExpandFilename(path: String): String {
  val argSeparators = if (SystemInfo.isWindows) listOf("\\", "/") else listOf("/")
  if (path.startsWith("~")) {
    // The search starts after the tilde; with no separator, the whole rest of the string is the
    // user name.
    val sep = path.findAnyOf(argSeparators, 1)?.first ?: path.length
    val userHome = if (sep == 1) SystemProperties.getUserHome() else
      try {
        getUserHomeCached(path.substring(1, sep))
      } catch (ex: Exception) {
        // Every lookup failure, including a cached one, surfaces as TildeExpandFilenameException
        // with the original as cause.
        throw TildeExpandFilenameException("Failed to expand ~${path.substring(1, sep)} in $path", ex)
      }
    return userHome + path.substring(sep)
  }

  return path
}

/**
 * Guards both maps below, which live for the whole process.
 */
private val homesLock = Any()
private val cachedHomes: MutableMap<String, String> = HashMap()
/**
 * Failed lookups are remembered, so a bad user name is never resolved twice.
 */
private val cachedExceptions: MutableMap<String, Exception> = HashMap()

/**
 * The lock is held during resolution, which may wait up to a second for a shell. Concurrent
 * callers, even for other users, wait behind it.
 */
private fun getUserHomeCached(username: String): String {
  synchronized(homesLock) {
    val home = cachedHomes.get(username)
    if (home != null) {
      return home
    }

    val exception = cachedExceptions.get(username)
    if (exception != null) {
      // A cached failure is rethrown wrapped in a fresh exception on each call.
      throw RuntimeException("Previous attempt to retrieve home directory " +
                             "for `$username` user failed", exception)
    }

    try {
      val resolvedHome = resolveUserHome(username)
      cachedHomes.put(username, resolvedHome)
      return resolvedHome
    }
    catch (ex: Exception) {
      cachedExceptions.put(username, ex)
      throw ex
    }
  }
}

private fun resolveUserHome(username: String): String {
  // try to check current user first, it won't require external process
  if (SystemProperties.getUserName() == username) return SystemProperties.getUserHome()

  if (!SystemInfo.isWindows) {
    return lookUpHomeViaShell(username)
  }
  else {
    // there's no ~ on Windows, so user homes are assumed to be siblings of the current one
    return Paths.get(SystemProperties.getUserHome()).resolveSibling(username).toString()
  }
}

/**
 * matches() requires the entire name to fit, so "a;b" or a name with spaces is rejected.
 */
private val plainUserNameRegex = Regex("[A-Za-z0-9._-]+")

private fun lookUpHomeViaShell(username: String): String {
  // Relies on the shell's own tilde expansion; an unknown user makes the shell echo the text
  // unchanged, which is checked below.
  val cmd = GeneralCommandLine("sh", "-c", "echo ~$username")
  try {
    // the name goes unquoted into a shell command, so only plain user names are accepted
    if (!username.matches(plainUserNameRegex)) {
      throw RuntimeException("Unsupported user name: $username")
    }

    // Waits at most 1000 ms for the shell.
    val output = ExecUtil.execAndGetOutput(cmd, 1000)
    if (output.exitCode != 0) {
      throw RuntimeException("Shell exited with code ${output.exitCode}")
    }

    val stdout = output.stdout.trim()
    if (stdout == "~$username") {
      throw RuntimeException("Shell didn't expand ~$username. Probably user does not exist.")
    }

    return stdout
  }
  catch (ex: Exception) {
    // Every failure in the block, including the name check, is rewrapped with the command line for
    // context.
    throw RuntimeException("Failed to retrieve home directory for `$username` user " +
                           "using `${cmd.commandLineString}` command", ex)
  }
}

// returns null if the local host name can't be determined
private fun getLocalHostName(): String? {
  try {
    return InetAddress.getLocalHost().hostName
  } catch (ex: UnknownHostException) {
    return null
  }
}

/**
 * Returns both files when both exist and known_hosts2 alone when only it exists. Otherwise it
 * returns known_hosts, even when that file does not exist.
 */
fun getDefaultKnownHostsFiles(): List<Path> {
  val sshDir = getHomeSshDirectory()
  val knownHosts = sshDir.resolve("known_hosts")
  val hostKeys = sshDir.resolve("known_hosts2")

  return when {
    knownHosts.exists() && hostKeys.exists() -> listOf(knownHosts, hostKeys)
    hostKeys.exists() -> listOf(hostKeys)
    else -> listOf(knownHosts)
  }
}

/**
 * Each flag is added only when its field is set. %h and %p are left for later percent expansion.
 * Example: user "u", port 2222, host "jump" gives "ssh -l u -p 2222 -W '[%h]:%p' jump".
 */
fun ProxyJumpOptions.toProxyCommand() : String {
  var params = ""
  if (this.user != null) {
    params += " -l ${this.user}"
  }
  if (this.port != null) {
    params += " -p ${this.port}"
  }
  if (this.extra != null) {
    params += " -J ${this.extra}"
  }

  return "ssh$params -W '[%h]:%p' ${this.host}"
}

/**
 * The result doesn't cover all the cases. See: `man ssh_config` for a full description
 */
@Suppress("SameParameterValue")
fun parseJump(value: String): ProxyJumpOptions {
  // Only the first comma-separated hop is parsed; the remaining hops pass through unchanged as
  // extra and become -J. Example: "a@h1:22,h2" gives user a, host h1, port 22, extra "h2".
  val (user, rest) = splitMinHead(value, ',')
  if (user.startsWith("ssh://")) {
    // special parsing algorithm for URI-like strings
    val uri = URI.create(user)
    val userInfo = uri.userInfo
    val host = uri.host
    // URI reports -1 when no port is present.
    val port = if (uri.port == -1) null else uri.port
    return ProxyJumpOptions(userInfo, host, port, rest)
  } else {
    // Splitting at the last '@' keeps user names that contain '@' whole, so "me@corp@jump" gives
    // user "me@corp".
    val (userName, hostPort) = splitMinTail(user, '@')
    val (host, port) = splitHostPort(hostPort)
    return ProxyJumpOptions(userName, host, port, rest)
  }
}

/**
 * Splits at the first delimiter: "a,b,c" gives ("a", "b,c"), and no delimiter gives (value, null).
 */
fun splitMinHead(value: String, delimiter: Char): Pair<String, String?> {
  val delim = value.indexOf(delimiter)
  if (delim == -1) {
    return value to null
  }
  return value.substring(0, delim) to value.substring(delim + 1)
}

/**
 * Splits at the last delimiter; with no delimiter the head is null and the whole value is the
 * tail.
 */
fun splitMinTail(value: String, delimiter: Char): Pair<String?, String> {
  val delim = value.lastIndexOf(delimiter)
  if (delim == -1) {
    return null to value
  }
  return value.substring(0, delim) to value.substring(delim + 1)
}

fun splitHostPort(hostPort: String): Pair<String, Int?> {
  if (hostPort.isEmpty()) throw java.lang.IllegalArgumentException("host[:port] must not be empty")
  if (hostPort.endsWith(':')) throw java.lang.IllegalArgumentException("Port is not specified after the colon `:`")

  // IPv6 literals must be bracketed; "[::1]:22" gives host "::1" and port 22.
  val parsed = HostAndPort.fromString(hostPort).requireBracketsForIPv6()
  return if (parsed.hasPort()) parsed.host to parsed.port else parsed.host to null
}

internal fun parseOpenSshConfigForwardInfo(conf: String): OpenSshConfigForwardInfo {
  // Runs of spaces and colons both separate parts. "8080 db:5432" yields three parts, so the bind
  // host is empty, while "*:8080 db:5432" yields four. Any other count, such as one from an
  // unbracketed IPv6 address, is rejected.
  val split = conf.split("( +|:)".toRegex())
  val dissected =
    when (split.size) {
      4 -> split.toTypedArray()
      3 -> arrayOf("", *split.toTypedArray())
      else -> error("Can't parse $conf")
    }
  val bindHost = dissected[0]
  val bindPort = dissected[1]
  val host = dissected[2]
  val port = dissected[3]

  try {
    val fixedHost = when (bindHost) {
      "" -> "127.0.0.1"
      "*" -> "0.0.0.0"
      "localhost" -> "127.0.0.1"
      else -> bindHost
    }

    // Non-numeric ports fail in toInt and are rewrapped below as IllegalStateException.
    return OpenSshConfigForwardInfo(fixedHost, bindPort.toInt(), host, port.toInt())
  }
  catch (ex: Exception) {
    throw IllegalStateException("Can't parse $conf", ex)
  }
}
