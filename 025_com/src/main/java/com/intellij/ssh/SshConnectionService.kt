/*
 * Keeps a pool of SSH connections keyed by session settings and opens sessions and exec, sftp and
 * shell channels on them. It also builds connectors to an authentication agent: Pageant or a
 * Windows named pipe on Windows, and a UNIX-domain socket elsewhere. Every public connect or
 * channel call first goes through getOrCreateConnection, so configs that yield equal SshSessionKey
 * values reuse one SshConnection. Each agent connector failure is logged and shown to the user as
 * a warning balloon. dispose clears the cached agent connector under its lock, then disposes and
 * empties the pool.
 */
package com.intellij.ssh

import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.ssh.channels.ExecChannel
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ssh.channels.ShellChannel
import com.intellij.ssh.channels.SshChannel
import com.intellij.ssh.impl.SshConnection
import com.intellij.ssh.impl.channels.FailSafeSftpChannel
import com.intellij.util.EnvironmentUtil
import com.intellij.util.messages.Topic
import com.intellij.ssh.legacy.SftpIdentityRepositoryFactory
import com.jcraft.jsch.AgentIdentityRepository
import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.connector.PageantConnector
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import com.jcraft.jsch.SSHAgentConnector as JSchAgentConnector
import com.jcraft.jsch.agentproxy.usocket.JNAUSocketFactory
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.Nls.Capitalization.Sentence
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.ConcurrentHashMap

class SshConnectionService : Disposable {
  /**
   * Balloon group for the warnings that showAgentFailureNotification raises when an agent
   * connector cannot be created.
   */
  private val sshConnectionsGroup = NotificationGroup.balloonGroup(
    "SSH Connections", SshBundle.message("ssh.connections.notifications.group.title"))
  private val pageantName = "Pageant"
  private val sshAgentName = "ssh-agent"
  /**
   * Cached connector for the default agent, paired with a display name, and guarded by
   * sshAgentProxyLock. It stays null until a default-path creation succeeds, so a failed attempt
   * is retried on the next call and may show its warning again.
   */
  private var agentProxyConnector: Pair<Connector, @Nls(capitalization = Sentence) String?>? = null
  /**
   * One SshConnection per session key; concurrent callers asking for the same key get the same
   * instance through computeIfAbsent.
   */
  private val pool = ConcurrentHashMap<SshSessionKey, SshConnection>()
  private val sshAgentProxyLock = Any()
  /**
   * Public entry for obtaining agent connectors; a null path returns the shared cached connector,
   * while a non-null path builds a fresh, uncached one.
   */
  val agentProxyConnectorFactory: AgentProxyConnectorFactory = object : AgentProxyConnectorFactory {
    override fun get(path: String?): Pair<Connector?, @Nls(capitalization = Sentence) String?>? {
      return getOrCreateAgentProxyConnector(path)
    }

    override fun toString(): String {
      return "<AgentProxyConnectionFactory of ${this@SshConnectionService}}>"
    }
  }
  /**
   * Volatile because authSockPath may read it on a thread other than the one that sets it through
   * overrideSshAuthSock.
   */
  @Volatile
  private var overridenSshAuthSock: String? = null

  /**
   * Keys from the authentication agent (SSH_AUTH_SOCK, or the overriding socket) for JSch-based connections.
   */
  fun getAuthAgentIdentityRepositoryFactory(): SftpIdentityRepositoryFactory = SftpIdentityRepositoryFactory {
    // Read each time the factory runs, so a later override or environment change is picked up.
    val socket = authSockPath
    val factory = com.jcraft.jsch.UnixDomainSocketFactory()
    // An empty path selects the JSch connector constructor without a socket path; any other value
    // is passed to it as a Path.
    AgentIdentityRepository(if (socket.isEmpty()) JSchAgentConnector(factory) else JSchAgentConnector(factory, java.nio.file.Path.of(socket)))
  }

  override fun dispose() {
    // Cleared under the same lock getOrCreateAgentProxyConnector uses, so a concurrent lookup sees
    // either the old connector or null, never a half-cleared state.
    synchronized(sshAgentProxyLock) { agentProxyConnector = null }
    LOG.debug("Disconnecting SSH connections on ${SshConnectionService::class.java} dispose")
    for (entry in pool.entries) {
      entry.value.dispose()
    }
    pool.clear()
  }

  @TestOnly
  fun reset() {
    dispose()
  }

  private fun getOrCreateAgentProxyConnector(path: String?): Pair<Connector, @Nls(capitalization = Sentence) String?>? {
    synchronized(sshAgentProxyLock) {
      // Only the default-socket connector is cached; for example, two calls with path "/tmp/a"
      // create two separate connectors, while two calls with null share one.
      return if (path == null) agentProxyConnector
             ?: createAgentConnector(null).also { agentProxyConnector = it }
             else createAgentConnector(path)
    }
  }

  private fun createAgentConnector(customUnixSocketPath: String?): Pair<Connector, @Nls(capitalization = Sentence) String?>? {
    LOG.debug("Creating authentication agent connector")
    if (SystemInfo.isWindows) {
      // When the registry flag is on and the named-pipe connector reports itself available, it
      // wins; otherwise control falls through to Pageant.
      if (Registry.`is`("openssh.agent.windows")) {
        val connector = NamedPipeAgentConnector.getInstance()
        if (connector.isAvailable) return connector to connector.name
      }
      try {
        return PageantConnector() to "pageant"
      }
      catch (e: AgentProxyException) {
        logAgentConnectorFailure("Pageant", e)
        showAgentFailureNotification(pageantName, e.message)
      }
    }
    else {
      val socketPath: String
      if (customUnixSocketPath != null) {
        // A custom path that is empty or does not exist is rejected outright, with no fallback to
        // SSH_AUTH_SOCK.
        if (!java.nio.file.Files.exists(java.nio.file.Paths.get(customUnixSocketPath)) || customUnixSocketPath.isEmpty()) {
          LOG.info("Path $customUnixSocketPath to SSH agent socket is incorrect")
          showAgentFailureNotification(sshAgentName, SshBundle.message("ssh.connection.service.0.path.to.auth.socket.is.incorrect",
                                                                       customUnixSocketPath))
          return null
        }
        socketPath = customUnixSocketPath
        LOG.debug("UNIX-domain socket by path $customUnixSocketPath will be used to connect to authentication agent")
      }
      else {
        socketPath = authSockPath
        // Empty here means neither the override nor the SSH_AUTH_SOCK environment variable
        // supplied a value.
        if (socketPath.isEmpty()) {
          LOG.info("SSH_AUTH_SOCK environment variable is not defined")
          showAgentFailureNotification(sshAgentName,
                                       SshBundle.message("ssh.connection.service.0.environment.variable.is.not.defined", SSH_AUTH_SOCK))
          return null
        }
        LOG.debug("UNIX-domain socket $socketPath defined in environment variable $SSH_AUTH_SOCK will be used to connect to authentication agent")
      }
      try {
        // The display name embeds the socket, for example "ssh-agent[/tmp/agent.sock]".
        return SSHAgentConnector(JNAUSocketFactory(), socketPath) to "ssh-agent[${socketPath}]"
      }
      catch (e: AgentProxyException) {
        logAgentConnectorFailure("ssh-agent", e)
        showAgentFailureNotification(sshAgentName, e.message)
      }
    }
    // Reached only after a Pageant or ssh-agent constructor threw and the failure was reported.
    return null
  }

  private fun logAgentConnectorFailure(authAgentName: String, e: AgentProxyException) {
    // The full stack trace is logged only at debug level; otherwise a single info line holds just
    // the exception's string form.
    if (LOG.isDebugEnabled) {
      LOG.debug("Failed to create $authAgentName proxy", e)
    }
    else {
      LOG.info("Failed to create $authAgentName proxy: $e")
    }
  }

  private fun showAgentFailureNotification(authAgentName: @NlsSafe String, errorMessage: @Nls(capitalization = Sentence) String?) {
    val htmlMessage = HtmlBuilder()
      .append(SshBundle.message("ssh.connection.service.unable.to.connect.to.0.1", authAgentName, errorMessage))
      .br().append("\n\n")
      .append(SshBundle.message("ssh.connection.service.using.0.during.ssh.key.based.authentication.process.disabled", authAgentName))
      .wrapWithHtmlBody().toString()
    // Passing null to notify means the warning is not tied to any project.
    sshConnectionsGroup.createNotification(
      SshBundle.message("ssh.connection.service.notification.title.authentication.using", authAgentName),
      htmlMessage,
      NotificationType.WARNING
    ).notify(null)
  }

  private fun getOrCreateConnection(sessionConfig: SessionConfig): SshConnection {
    val key = SshSessionKey(sessionConfig)
    // A new connection is built only from the key's username, host and port; the remaining session
    // settings reach it later through getSshSession or openChannel.
    return pool.computeIfAbsent(key) { SshConnection(key.username, key.host, key.port) }
  }

  @Throws(SshException::class)
  fun connect(sessionConfig: SessionConfig): SshSession {
    val connection = getOrCreateConnection(sessionConfig)
    return connection.getSshSession(sessionConfig)
  }

  /**
   * JvmOverloads gives Java callers an overload without addToPool, which then defaults to false.
   */
  @JvmOverloads
  @Throws(SshException::class)
  fun checkCanAuthenticate(sessionConfig: SessionConfig, addToPool: Boolean = false) : Boolean {
    return getOrCreateConnection(sessionConfig).checkCanAuthenticate(sessionConfig, addToPool)
  }

  @Throws(SshException::class)
  fun exec(sessionConfig: SessionConfig, channelConfig: ExecChannelConfig): ExecChannel {
    return getOrCreateConnection(sessionConfig).openChannel(sessionConfig) {
      LOG.debug("Executing SSH command: ${channelConfig.command} within $it")
      it.execChannel(channelConfig)
    }
  }

  @Throws(SshException::class)
  fun sftp(sessionConfig: SessionConfig, channelConfig: SftpChannelConfig): SftpChannel {
    return getOrCreateConnection(sessionConfig).openChannel(sessionConfig) {
      LOG.debug("Creating sftp channel within $it")
      it.sftpChannel(channelConfig)
    }
  }

  @Throws(SshException::class)
  fun failSafeSftp(sessionConfig: SessionConfig, channelConfig: SftpChannelConfig): SftpChannel {
    // The lambda passed to FailSafeSftpChannel calls sftp with the same configs, so any channel it
    // opens goes through the pooled connection path.
    return FailSafeSftpChannel { sftp(sessionConfig, channelConfig) }
  }

  @Throws(SshException::class)
  fun shell(sessionConfig: SessionConfig, channelConfig: ShellChannelConfig): ShellChannel {
    return openChannel2(sessionConfig) {
      LOG.debug("Creating shell channel within $it")
      it.shellChannel(channelConfig)
    }
  }

  @Throws(SshException::class)
  private fun <R : SshChannel> openChannel2(sessionConfig: SessionConfig, channelCreator: (SshSessionChannelFactory) -> R): R {
    return getOrCreateConnection(sessionConfig).openChannel(sessionConfig, channelCreator)
  }

  @get:ApiStatus.Internal
  val sessions: List<SshSession>
    get() {
      // A new list is built on each access, gathering the sessions of every pooled connection at
      // that moment.
      val result: MutableList<SshSession> = ArrayList()
      for (entry in pool.entries) {
        result.addAll(entry.value.getSessions())
      }
      return result
    }

  private val authSockPath: String
    /**
     * Returns the overridden path if set, otherwise the path to the unix domain socket specified in environment variable
     * SSH_AUTH_SOCK, or empty string if such variable is undefined.
     *
     * This method is called only when `!SystemInfo.isWindows`
     */
    private get() {
      val envVariableValue = EnvironmentUtil.getEnvironmentMap()[SSH_AUTH_SOCK]
      // A non-null override takes precedence over the environment, even when it is an empty
      // string.
      return overridenSshAuthSock ?: (envVariableValue ?: "")
    }

  @TestOnly
  fun overrideSshAuthSock(value: String?) {
    overridenSshAuthSock = value
  }

  interface Listener {
    fun sessionOrChannelRequested(userName: String, host: String, port: Int)
  }

  companion object {
    private val LOG = Logger.getInstance(SshConnectionService::class.java)
    /**
     * Message bus topic through which Listener implementations receive session and channel request
     * events.
     */
    val TOPIC: Topic<Listener> = Topic.create("SshConnectionService", Listener::class.java)

    @JvmStatic
    val instance: SshConnectionService
      get() = service<SshConnectionService>()

    private const val SSH_AUTH_SOCK = "SSH_AUTH_SOCK"
  }
}
