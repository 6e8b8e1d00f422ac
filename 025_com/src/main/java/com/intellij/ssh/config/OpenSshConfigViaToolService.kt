/*
 * Finds the effective SSH settings for a host by running the OpenSSH client with -G and turning
 * its output into an SshConnectionConfig. The application service keeps each host's ToolResult in
 * a Caffeine cache, and the loader times each run. openSshConfigViaToolImpl starts the process
 * through runToolAndGetStdio and groups output lines by lowercased key. Each setting is then
 * parsed inside attempt, so a bad value falls back to the default from SshConnectionConfig(host)
 * and its message joins one combined error report.
 */
package com.intellij.ssh.config

import com.github.benmanes.caffeine.cache.Caffeine
import com.intellij.execution.process.ProcessIOExecutorService
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.diagnostic.debug
import com.intellij.ssh.wrapBlockingSshCall
import java.time.Duration
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.io.FileUtil
import com.intellij.remote.StrictHostKeyChecking
import com.intellij.ssh.OpenSshLikeHostKeyVerifier
import com.intellij.ssh.X11Forwarding
import com.intellij.util.SmartList
import org.jetbrains.annotations.TestOnly
import java.nio.file.Path

@Service
class OpenSshConfigViaToolService private constructor() : Disposable {
  /**
   * Entries expire five seconds after loading, so repeated lookups for a host within that window
   * share a single ssh run.
   */
  private val cache = Caffeine
    .newBuilder()
    .executor(ProcessIOExecutorService.INSTANCE)
    .expireAfterWrite(Duration.ofSeconds(5))
    .build<String, ToolResult>(ToolResultCacheLoader(::cacheLoader))

  @Throws(SshConfigParseException::class)
  fun get(host: String): SshConnectionConfig {
    // Blocks until a cached or freshly loaded result exists; the call is not cancellable.
    return wrapBlockingSshCall(canBeCancelled = false) { cache.get(host).result }
  }

  /**
   * Drops every cached result when the service is disposed.
   */
  override fun dispose() {
    cache.invalidateAll()
  }

  private fun cacheLoader(host: String): ToolResult {
    val started = System.nanoTime()
    // A blank custom executable means null is passed, so the tool falls back to looking up ssh on
    // PATH.
    val customExecutable = SshConnectionConfigService.getInstance().customOpenSshExecutable.trim()
    val executableList = if (customExecutable.isEmpty()) null else listOf(customExecutable)
    val result = openSshConfigViaToolImpl(host, executableList)
    val elapsed = Duration.ofNanos(System.nanoTime() - started)

    // Runs of two seconds or more are reported as errors with the command and both outputs
    // attached; faster runs are only debug-logged.
    if (elapsed >= Duration.ofSeconds(2)) {
      LOG.error(
        "Getting the configuration via OpenSSH took too long: $elapsed",
        Attachment("command_line.txt", result.cmdLine),
        Attachment("stdout.txt", result.rawStdout),
        Attachment("stderr.txt", result.rawStderr)
      )
    } else {
      LOG.debug { "${result.cmdLine} executed in $elapsed" }
    }

    return result
  }

  companion object {
    @JvmStatic
    fun getInstance(): OpenSshConfigViaToolService {
      return ApplicationManager.getApplication().service()
    }
  }
}

private val LOG by lazy { logger<OpenSshConfigViaToolService>() }

/**
 * Runs the tool directly, without the service or its cache.
 */
@TestOnly
fun openSshConfigViaTool(host: String, customSshCommand: List<String>?): SshConnectionConfig {
  return openSshConfigViaToolImpl(host, customSshCommand).result
}

private fun openSshConfigViaToolImpl(initialHost: String, customSshCommand: List<String>?): ToolResult {
  // The command comes from the custom list if given, otherwise from ssh found on PATH; if neither
  // exists, SshConfigParseException is thrown.
  val cmd = customSshCommand
            ?: PathEnvironmentVariableUtil.findInPath("ssh")?.absolutePath?.let { listOf(it) }
            ?: throw SshConfigParseException("Can't find 'ssh' tool")

  val sshGCommandLine = GeneralCommandLine(ArrayList<String>(cmd).apply {
    // -G prints the resolved configuration and exits, and -vvv adds verbose diagnostics on stderr.
    add("-G")
    add("-vvv")
    add(initialHost)
  })
  val (stdout, stderr) = runToolAndGetStdio(initialHost, sshGCommandLine)

  // `ssh -G` prints the effective configuration as `key value` lines
  val keyValue = stdout.lineSequence()
    .mapNotNull { line ->
      val spaceIndex = line.indexOf(' ')
      // Lines that have no space or start with one are dropped. Repeated keys collect into a list
      // in output order, so two identityfile lines give two values, which getSingleValue would
      // reject.
      if (spaceIndex > 0) line.substring(0, spaceIndex) to line.substring(spaceIndex + 1) else null
    }
    .groupingBy { (key, _) -> key.lowercase() }
    .aggregateTo(HashMap<String, SmartList<String>>()) { _, accumulator, (_, value), _ ->
      (accumulator ?: SmartList()).also { it.add(value) }
    }

  // Keeps messages in first-seen order and drops repeats.
  val errors = LinkedHashSet<String>()
  // Supplies the fallback value for each setting whose parsing fails.
  val oldConfig = SshConnectionConfig(initialHost)

  // On a parsing error keeps the fallback value and remembers the error message
  fun <T> attempt(fallbackValue: T, handler: () -> T): T {
    return try {
      handler()
    }
    catch (pe: ParsingError) {
      errors += pe.message!!
      fallbackValue
    }
  }

  val user = attempt(oldConfig.user) {
    keyValue.getSingleValue("user")
  }
  val hostName = attempt(oldConfig.host) {
    keyValue.getSingleValue("hostname")
  }
  // Parsed outside attempt: a missing or repeated identityagent simply gives null.
  val identityAgent = keyValue["identityagent"]?.singleOrNull()?.let(::IdentityAgent)
  val authMethods = attempt(oldConfig.authMethods) {
    // Methods are added in a fixed order: GssApi, PublicKey, Password, KeyboardInteractive. Any
    // missing yes/no key fails the whole list, which then falls back as a unit.
    buildList {
      if (keyValue.parseYesNo("gssapiauthentication")) add(AuthMethod.GssApi)
      // identityfile paths that fail to parse are dropped. The agent mode is NO when IdentityAgent
      // type is NONE, ONLY_MENTIONED when identitiesonly is yes, and ALL otherwise.
      if (keyValue.parseYesNo("pubkeyauthentication")) add(
        AuthMethod.PublicKey(keyValue["identityfile"]
                               ?.mapNotNull(::toPath)
                             ?: emptyList(),
                             if (identityAgent?.type == IdentityAgent.Type.NONE) AuthMethod.PublicKey.Agent.NO
                             else if (keyValue.parseYesNo("identitiesonly")) AuthMethod.PublicKey.Agent.ONLY_MENTIONED
                             else AuthMethod.PublicKey.Agent.ALL))
      if (keyValue.parseYesNo("passwordauthentication")) add(AuthMethod.Password)
      if (keyValue.parseYesNo("kbdinteractiveauthentication")) add(AuthMethod.KeyboardInteractive)
    }.toMutableList().also { list ->
      val preferredAuthentications = keyValue.getCommaDelimitedValues("preferredauthentications", false)
      // Unnamed methods are removed and the rest are ordered by their position in the list.
      // Example: "password,publickey" leaves Password before PublicKey and drops GssApi and
      // KeyboardInteractive.
      if (preferredAuthentications.isNotEmpty()) {
        list.removeIf { method ->
          when (method) {
            AuthMethod.GssApi -> "gssapi-with-mic"
            is AuthMethod.PublicKey -> "publickey"
            AuthMethod.Password -> "password"
            AuthMethod.KeyboardInteractive -> "keyboard-interactive"
            else -> null
          } !in preferredAuthentications
        }

        list.sortBy { method ->
          preferredAuthentications.indexOf(
            when (method) {
              AuthMethod.GssApi -> "gssapi-with-mic"
              is AuthMethod.PublicKey -> "publickey"
              AuthMethod.Password -> "password"
              AuthMethod.KeyboardInteractive -> "keyboard-interactive"
              else -> null
            })
        }
      }
    }.let { unmergeAuthMethods ->
      AuthMethods.create(unmergeAuthMethods)
    }
  }
  // These algorithm lists are obligatory, so a missing or repeated key makes the setting fall
  // back.
  val ciphers = attempt(oldConfig.ciphers) {
    keyValue.getCommaDelimitedValues("ciphers", true)
  }
  val compression = attempt(oldConfig.compression) {
    keyValue.parseYesNo("compression")
  }
  val connectTimeout = attempt(oldConfig.connectTimeout) {
    // A value of "none" gives a null timeout; any other value is read as whole seconds.
    keyValue.getLong("connecttimeout")?.let {
      Duration.ofSeconds(it)
    }
  }
  val forwardAgent = attempt(oldConfig.forwardAgent) {
    keyValue.parseYesNo("forwardagent")
  }
  val hostKeyAlgorithms = attempt(oldConfig.hostKeyAlgorithms) {
    keyValue.getCommaDelimitedValues("hostkeyalgorithms", true)
  }
  val hostKeyVerifier = attempt(oldConfig.hostKeyVerifier) {
    val globalKnownHostsFile = "globalknownhostsfile"
    val knownHostsFile = "userknownhostsfile"

    // Both file keys are optional, but at least one listed path must parse as a Path, otherwise
    // the verifier falls back.
    val allFiles = keyValue.singleSpaceDelimited(knownHostsFile, false) + keyValue.singleSpaceDelimited(globalKnownHostsFile, false)
    val knownHostsFiles = allFiles.mapNotNull(::toPath).map(Path::toFile).takeIf { it.isNotEmpty() }
                          ?: throw ParsingError("Both `$globalKnownHostsFile` and `$knownHostsFile` are empty")

    val strictHostKeyChecking = "stricthostkeychecking"
    val strictHostKeyCheckingValue = keyValue.getSingleValue(strictHostKeyChecking).lowercase()
    val strictHostKeyCheckingLevel = when (strictHostKeyCheckingValue) {
      "yes", "true" -> StrictHostKeyChecking.YES
      "no", "false" -> StrictHostKeyChecking.NO
      "off" -> StrictHostKeyChecking.NO
      "accept-new" -> StrictHostKeyChecking.ACCEPT_NEW
      "ask" -> StrictHostKeyChecking.ASK
      else -> throw ParsingError("Unexpected value for `$strictHostKeyChecking`: `$strictHostKeyCheckingValue`")
    }

    val hashKnownHosts = keyValue.parseYesNo("hashknownhosts")

    OpenSshLikeHostKeyVerifier(knownHostsFiles, strictHostKeyCheckingLevel, hashKnownHosts)
  }
  val initialLocalTcpForwardings = attempt(oldConfig.initialLocalTcpForwardings) {
    // A single malformed forwarding line fails the whole list.
    keyValue["localforward"]?.map(::parseForwardInfo) ?: emptyList()
  }
  val initialRemoteTcpForwardings = attempt(oldConfig.initialRemoteTcpForwardings) {
    keyValue["remoteforward"]?.map(::parseForwardInfo) ?: emptyList()
  }
  val kexAlgorithms = attempt(oldConfig.kexAlgorithms) {
    keyValue.getCommaDelimitedValues("kexalgorithms", true)
  }
  val macs = attempt(oldConfig.macs) {
    keyValue.getCommaDelimitedValues("macs", true)
  }
  val port = attempt(oldConfig.port) {
    val v = keyValue.getSingleValue("port")
    v.toIntOrNull() ?: throw ParsingError("Value of `port` is `$v`, which is not a positive integer")
  }

  // Not wrapped in attempt, so any exception from parseJump leaves this function. proxyjump takes
  // precedence over proxycommand, and an empty command means no proxy.
  val proxyConfig: SshProxyConfig? = run {
    val parsed = keyValue["proxyjump"]?.singleOrNull()?.let(::parseJump)
    val proxyCommand = parsed?.let(ProxyJumpOptions::toProxyCommand)
                       ?: keyValue["proxycommand"]?.singleOrNull()
    if (proxyCommand.isNullOrEmpty()) {
      null
    }
    else {
      SshProxyConfig.Command(proxyCommand)
    }
  }
  val serverAlive = attempt(oldConfig.serverAlive) {
    val serverAliveCountMax = "serveralivecountmax"
    val countMaxValue = keyValue.getSingleValue(serverAliveCountMax)
    val countMax = countMaxValue.toIntOrNull() ?: throw ParsingError("Value of `$serverAliveCountMax is `$countMaxValue`, which is not an integer")
    val serverAliveInterval = "serveraliveinterval"
    val intervalValue = keyValue.getSingleValue(serverAliveInterval)
    val interval = intervalValue.toLongOrNull() ?: throw ParsingError("Value of `$serverAliveInterval is `$intervalValue`, which is not an integer")
    // Both keys are required. A zero or negative value in either disables keepalive; interval 15
    // and count 3 give ServerAlive(15s, 3).
    if (countMax <= 0 || interval <= 0) null
    else {
      ServerAlive(Duration.ofSeconds(interval), countMax)
    }
  }

  val x11Forwarding = attempt(oldConfig.x11Forwarding) {
    // xauthlocation is required only when forwardx11 is yes.
    if (keyValue.parseYesNo("forwardx11")) {
      X11Forwarding(
        keyValue.parseYesNo("forwardx11trusted"),
        keyValue.getSingleValue("xauthlocation")
      )
    }
    else null
  }

  // All collected problems are logged once together; the config is still built from the fallback
  // values.
  if (errors.isNotEmpty()) {
    LOG.error(
      errors.joinToString("\n", "Got errors while was parsing output of `${sshGCommandLine.commandLineString}`\n"),
      Attachment("stdout.txt", stdout),
      Attachment("stderr.txt", stderr)
    )
  }

  val newConfig = SshConnectionConfig(authMethods, ciphers, compression, connectTimeout, forwardAgent, hostName,
                                      hostKeyAlgorithms, hostKeyVerifier, identityAgent, initialLocalTcpForwardings,
                                      initialRemoteTcpForwardings, kexAlgorithms, macs, port,
                                      proxyConfig, serverAlive, user, x11Forwarding)

  return ToolResult(newConfig, stdout, stderr, sshGCommandLine.commandLineString)
}

private fun Map<String, List<String>>.parseYesNo(key: String): Boolean {
  // Accepts yes/true or no/false in any case. A missing key, a repeated key or any other value
  // throws ParsingError.
  return when (val v = this[key]?.singleOrNull()?.lowercase()) {
    "yes", "true" -> true
    "no", "false" -> false
    else -> throw ParsingError("Value of `$key` is `$v`, which is neither `yes`, nor `no`")
  }
}

private fun Map<String, List<String>>.getSingleValue(key: String): String {
  return this[key]?.singleOrNull() ?: throw ParsingError("No single `$key` in output")
}

/**
 * When not obligatory, a missing or repeated key gives an empty list; when obligatory, it throws.
 * Example: "aes128-ctr,aes256-ctr" gives two entries.
 */
private fun Map<String, List<String>>.getCommaDelimitedValues(key: String, obligatory: Boolean): List<String> {
  return this[key]
           ?.singleOrNull()
           ?.split(',')
         ?: (if (obligatory) null else emptyList())
         ?: throw ParsingError("No single `$key` in output")
}

private fun Map<String, List<String>>.singleSpaceDelimited(key: String, obligatory: Boolean = true): List<String> {
  return this[key]
           ?.singleOrNull()
           ?.split(' ')
         ?: (if (obligatory) null else emptyList())
         ?: throw ParsingError("No single `$key` in output")
}

private fun Map<String, List<String>>.getLong(key: String): Long? {
  // The key must be present exactly once; "none" in any case gives null.
  return getSingleValue(key).lowercase().let { v ->
    when {
      v == "none" -> null
      else -> v.toLongOrNull() ?: throw ParsingError("Key `$key` doesn't contain a long")
    }
  }
}

private fun toPath(path: String): Path? {
  return try {
    // A leading ~ is expanded first. A path string rejected by Path.of is logged and returned as
    // null, so callers drop it.
    Path.of(FileUtil.expandUserHome(path))
  }
  catch (e: IllegalArgumentException) {
    LOG.warn("Failed to parse path $path")
    null
  }
}

private fun parseForwardInfo(raw: String) = runCatching {
  val (bindHost, bindPort, remoteHost, remotePort) = """(?:\[(.*)]:)?(\d+) \[(.*)]:?(\d+)""".toRegex().matchEntire(raw)?.destructured ?: return@runCatching null
  OpenSshConfigForwardInfo(bindHost.ifEmpty { "127.0.0.1" }, bindPort.toInt(), remoteHost.ifEmpty { "127.0.0.1" }, remotePort.toInt())
}.getOrNull() ?: throw ParsingError("Failed to parse port forwarding `$raw`")

private fun runToolAndGetStdio(host: String, sshGCommandLine: GeneralCommandLine): Pair<String, String> {
  val disposable = Disposer.newDisposable("Read ssh_config for $host via OpenSSH")
  try {
    val stdoutBuilder = StringBuilder()
    val process = KillableProcessHandler(sshGCommandLine)
    val stderrBuilder = StringBuilder()
    // The listener is tied to the disposable so it is removed in the finally block.
    process.addProcessListener(
      object : ProcessListener {
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
          val builder = if (outputType == ProcessOutputTypes.STDERR) stderrBuilder else stdoutBuilder
          // Callbacks may run on other threads, so each builder is locked while appending and
          // while reading.
          synchronized(builder) {
            builder.append(event.text)
          }
        }
      },
      disposable)
    process.startNotify()
    // Waits at most 10 seconds; a process still running then has a null exit code.
    process.waitFor(10 * 1000L)

    val stderr = synchronized(stderrBuilder) {
      stderrBuilder.toString()
    }
    if (stderr.isNotBlank()) LOG.debug { "stderr of ${process.commandLine}:\n$stderr" }

    val stdout = synchronized(stdoutBuilder) {
      stdoutBuilder.toString()
    }
    LOG.trace { "stdout of ${process.commandLine}:\n$stdout" }

    return when (val v = process.exitCode) {
      0 -> stdout to stderr
      // A still-running process is killed before the timeout is reported, with a null exit code in
      // the exception.
      null -> {
        process.killProcess()
        throw SshConfigParseException(process.commandLine, null, stderr)
      }

      else -> throw SshConfigParseException(process.commandLine, v, stderr)
    }
  }
  finally {
    Disposer.dispose(disposable)
  }
}
