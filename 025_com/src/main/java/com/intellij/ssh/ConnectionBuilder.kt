package com.intellij.ssh

import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ssh.config.ConfigRepository
import com.intellij.ssh.config.SshConnectionConfig
import com.intellij.ssh.config.SshConnectionConfigService
import com.intellij.ssh.interaction.SshPasswordProvider
import com.intellij.util.EventDispatcher
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Collects what a connection to [host] needs (the password provider, changes to the host's connection settings, a
 * timeout, a progress indicator, a disconnect trigger) and then connects, checks the login, runs a command or opens a
 * channel through the application's [SshConnectionService], which pools the sessions.
 */
class ConnectionBuilder(val host: String) {
  private var sshPasswordProvider: SshPasswordProvider? = null
  private var progressIndicator: ProgressIndicator? = ProgressManager.getGlobalProgressIndicator()
  private val configModifiers = ArrayList<(SshConnectionConfig) -> SshConnectionConfig>()
  private var parseOpenSshConfig = false
  private var disconnectTrigger: EventDispatcher<ForceDisconnectListener>? = null
  private var connectionTimeout: Duration? = null
  private var sshBackendLibrary: SshBackendLibrary = SshBackendLibrary.get()

  fun withSshPasswordProvider(provider: SshPasswordProvider?): ConnectionBuilder = apply { sshPasswordProvider = provider }

  fun withProgressIndicator(indicator: ProgressIndicator?): ConnectionBuilder = apply { progressIndicator = indicator }

  /** Changes the connection settings found for the host; changes apply in the order they were given. */
  fun withSshConnectionConfig(modifier: (SshConnectionConfig) -> SshConnectionConfig): ConnectionBuilder =
    apply { configModifiers += modifier }

  fun withParsingOpenSSHConfig(value: Boolean): ConnectionBuilder = apply { parseOpenSshConfig = value }

  /** A null configuration turns the OpenSSH configuration files off. */
  fun withOpenSSHConfig(config: ConfigRepository?): ConnectionBuilder = apply { parseOpenSshConfig = config != null }

  fun withDisconnectTrigger(trigger: EventDispatcher<ForceDisconnectListener>?): ConnectionBuilder = apply { disconnectTrigger = trigger }

  fun withSshBackendLibrary(library: SshBackendLibrary): ConnectionBuilder = apply { sshBackendLibrary = library }

  /** A timeout of 0 means none. */
  @JvmOverloads
  fun withConnectionTimeout(timeout: Long, timeUnit: TimeUnit = TimeUnit.SECONDS): ConnectionBuilder = apply {
    connectionTimeout = if (timeout > 0) Duration.ofMillis(timeUnit.toMillis(timeout)) else null
  }

  val userHostPort: String
    get() = buildSessionConfig().connectionConfig.let { "${it.user}@${it.host}:${it.port}" }

  fun buildSessionConfig(): SessionConfig {
    val modifiers = ArrayList(configModifiers)
    connectionTimeout?.let { timeout -> modifiers += { it.copy(connectTimeout = timeout) } }
    val connectionConfig = SshConnectionConfigService.getInstance().get(host, parseOpenSshConfig, modifiers)
    return SessionConfig(host, connectionConfig, sshPasswordProvider, disconnectTrigger, sshBackendLibrary, progressIndicator)
  }

  @Throws(SshException::class)
  fun connect(): SshSession = service<SshConnectionService>().connect(buildSessionConfig())

  @Throws(SshException::class)
  fun connect(timeout: Long, timeUnit: TimeUnit): SshSession = withConnectionTimeout(timeout, timeUnit).connect()

  /** Logs in once; false when the server refuses every method. With [addToPool] the session is kept for later use. */
  @JvmOverloads
  @Throws(SshException::class)
  fun checkCanAuthenticate(addToPool: Boolean = false): Boolean =
    service<SshConnectionService>().checkCanAuthenticate(buildSessionConfig(), addToPool)

  fun execBuilder(command: String): ExecBuilder = ExecBuilder(buildSessionConfig(), command)

  fun shellBuilder(): ShellChannelBuilder = ShellChannelBuilder(buildSessionConfig())

  @JvmOverloads
  @Throws(SshException::class)
  fun openSftpChannel(timeoutInSeconds: Int = 0): SftpChannel =
    service<SshConnectionService>().sftp(buildSessionConfig(), SftpChannelConfig(timeoutInSeconds.toLong(), TimeUnit.SECONDS))

  /** An SFTP channel that opens a new underlying channel when the one it holds fails. */
  @JvmOverloads
  @Throws(SshException::class)
  fun openFailSafeSftpChannel(timeoutInSeconds: Int = 0): SftpChannel =
    service<SshConnectionService>().failSafeSftp(buildSessionConfig(), SftpChannelConfig(timeoutInSeconds.toLong(), TimeUnit.SECONDS))
}
