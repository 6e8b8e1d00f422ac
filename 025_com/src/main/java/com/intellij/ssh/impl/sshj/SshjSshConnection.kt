/*
 * Wraps an SSHJ client as a session channel factory that opens exec, shell and SFTP channels and
 * manages local and remote port forwards over it. Each channel method opens a new SSHJ session,
 * sends the PTY, X11 and agent forwarding requests the config asks for, then hands the session to
 * a wrapper that gets this connection as its owner. Tunnels go through two forwarder collections
 * built on the same client. disconnect runs a fixed sequence of teardown steps and collects their
 * failures instead of stopping at the first one.
 */
package com.intellij.ssh.impl.sshj

import com.google.common.net.HostAndPort
import com.intellij.ssh.ChannelSshTransportException
import com.intellij.ssh.ExecChannelConfig
import com.intellij.ssh.SftpChannelConfig
import com.intellij.ssh.ShellChannelConfig
import com.intellij.ssh.SshException
import com.intellij.ssh.SshSessionChannelFactory
import com.intellij.ssh.SshTunnelAlreadyRegisteredException
import com.intellij.ssh.channels.ExecChannel
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ssh.channels.ShellChannel
import com.intellij.ssh.channels.SshChannel
import com.intellij.ssh.config.SshConnectionConfig
import com.intellij.ssh.impl.sshj.channels.PatchedShellChannel
import com.intellij.ssh.impl.sshj.channels.SshjExecChannel
import com.intellij.ssh.impl.sshj.channels.SshjSftpChannel
import com.intellij.ssh.impl.sshj.channels.SshjShellChannel
import com.intellij.ssh.impl.sshj.tunnels.LocalForwarderCollection
import com.intellij.ssh.impl.sshj.tunnels.RemoteForwarderCollection
import com.intellij.util.SmartList
import com.intellij.util.lang.CompoundRuntimeException

import java.io.IOException
import java.util.concurrent.ExecutorService

import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.common.Message
import net.schmizz.sshj.common.SSHPacket
import net.schmizz.sshj.connection.ConnectionException
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.connection.channel.OpenFailException
import net.schmizz.sshj.connection.channel.direct.PatchedExecChannel
import net.schmizz.sshj.connection.channel.direct.Session
import net.schmizz.sshj.sftp.SFTPClient
import net.schmizz.sshj.sftp.SFTPEngine
import net.schmizz.sshj.transport.Transport

class SshjSshConnection(
  private val connectionConfig: SshConnectionConfig,
  internal val sshjBackend: SSHClient,
  private val userName: String,
  private val executor: ExecutorService,
) : SshSessionChannelFactory {
  /**
   * Both collections get toString() while the object is being built; this works because userName
   * is a constructor property, assigned before these initializers run, and host comes from the
   * client.
   */
  private val localForwarders = LocalForwarderCollection(sshjBackend, this.toString())
  private val remoteForwarders = RemoteForwarderCollection(sshjBackend, this.toString())

  override fun getUserName(): String = userName

  override fun getHost(): String = sshjBackend.remoteHostname

  override fun getPort(): Int = sshjBackend.remotePort

  /**
   * Catch clauses are tried top to bottom: SshException passes through unchanged, IOException
   * becomes SshException, and an IllegalStateException whose message is exactly "Not connected"
   * becomes ChannelSshTransportException while other ones are rethrown as they are. Any other
   * Exception is wrapped in IllegalStateException.
   */
  override fun <C: SshChannel> openChannel(channelCreator: (SshSessionChannelFactory) -> C): C {
    try {
      return channelCreator(this)
    }
    catch (e: SshException) {
      throw e
    }
    catch (e: IOException) {
      // A null message turns into the text "null" here rather than failing.
      throw SshException(e.message.toString(), e)
    }
    catch (e: IllegalStateException) {
      val acceptableException = if (e.message == "Not connected") ChannelSshTransportException(e) else e
      throw acceptableException
    }
    catch (e: Exception) {
      throw IllegalStateException(e.message.toString(), e)
    }
  }

  override fun execChannel(channelConfig: ExecChannelConfig): ExecChannel {
    // The session is opened first, then PTY, stderr redirection, X11 and agent requests are set,
    // and exec comes last, since the remote command starts as soon as exec is sent.
    val sshjSession = PatchedExecChannel(sshjBackend)
    runMappingTransportErrors { sshjSession.open() }
    if (channelConfig.isPty) {
      sshjSession.allocateDefaultPTY()
    }

    sshjSession.isRedirectingStderr = channelConfig.redirectErrorStream

    setupX11Forwarding(sshjSession)
    if (connectionConfig.forwardAgent) {
      sshjSession.sendAgentForwardingRequest()
    }
    val sshjCommand = sshjSession.exec(channelConfig.command)

    return SshjExecChannel(this, sshjCommand, channelConfig.isPty)
  }

  /**
   * Does nothing when the config has no X11 forwarding or when no cookie is made. Any failure is
   * only logged, so the channel still opens without X11.
   */
  private fun setupX11Forwarding(sshjSession: Session) {
    val forwarding = connectionConfig.x11Forwarding ?: return
    try {
      val cookie = forwarding.makeMitMagicCookie()
      if (cookie != null) sshjSession.reqX11Forwarding("MIT-MAGIC-COOKIE-1", cookie, forwarding.screen)
    }
    catch (e: Throwable) {
      SSHJ_LOG.warn("Failed to set up $forwarding in $this", e)
    }
  }

  override fun sftpChannel(channelConfig: SftpChannelConfig): SftpChannel {
    // If SFTP setup fails after the session has started, the session is closed before the error is
    // rethrown. A failure while closing is attached as suppressed so that the original error is
    // the one reported.
    val sshjSession = runMappingTransportErrors { sshjBackend.startSession() }
    val sshjSftpClient = try {
      SFTPClient(SFTPEngine(StartedSessionFactory(sshjSession)).init())
    }
    catch (e: Throwable) {
      try {
        sshjSession.close()
      }
      catch (closeError: Throwable) {
        e.addSuppressed(closeError)
      }
      throw e
    }
    return SshjSftpChannel(this, sshjSession, sshjSftpClient)
  }

  override fun shellChannel(channelConfig: ShellChannelConfig): ShellChannel {
    val sshjSession = PatchedShellChannel(sshjBackend)
    runMappingTransportErrors { sshjSession.open() }
    if (channelConfig.isPty) {
      // Requests a terminal of 80 columns by 24 rows, with zero pixel sizes and no terminal modes.
      sshjSession.allocatePTY("xterm-256color", 80, 24, 0, 0, emptyMap())
    }

    try {
      // Only ConnectionException is logged and ignored here; other exceptions from this call
      // propagate to the caller.
      sshjSession.setEnvVar("LANG", "en_US.UTF-8")
    }
    catch (e: ConnectionException) {
      SSHJ_LOG.warn("Failed to set remote env variable LANG for $this: $e")
    }

    setupX11Forwarding(sshjSession)
    if (connectionConfig.forwardAgent) {
      sshjSession.sendAgentForwardingRequest()
    }

    return SshjShellChannel(this, sshjSession)
  }

  override fun isConnected(): Boolean = sshjBackend.isConnected

  override fun addRemoteTunnel(remotePort: Int, host: String, localPort: Int) {
    // Arguments are in the same order applyPortForwardings uses: bind host, bind port, target
    // host, target port.
    remoteForwarders.create("localhost", localPort, host, remotePort)
  }

  override fun addRemoteTunnelWithRandomRemotePort(host: String, localPort: Int): Int {
    // Returns the remote port chosen by the collection.
    return remoteForwarders.createWithRandomRemotePort("", localPort, host)
  }

  override fun addLocalTunnel(localPort: Int, host: String, remotePort: Int) {
    localForwarders.create("localhost", localPort, host, remotePort)
  }

  override fun addLocalTunnelWithRandomLocalPort(host: String, remotePort: Int): Int {
    return localForwarders.createForFreePort("localhost", host, remotePort)
  }

  override fun removeLocalTunnel(port: Int) {
    // The tunnel to remove is found by the pair "localhost" and port, the same bind host that
    // addLocalTunnel uses.
    localForwarders.remove("localhost", port)
  }

  override fun removeRemoteTunnel(port: Int) {
    remoteForwarders.remove("localhost", port)
  }

  override fun getPortForwardingList(): List<String> {
    val list = localForwarders.get().toMutableList()
    list.addAll(remoteForwarders.get())
    // Entries are sorted as strings, so the order is lexicographic and not by port number.
    return list.sorted()
  }

  override fun disconnect() {
    SSHJ_LOG.debug("Disconnecting $this")
    // The keep-alive thread is read before the client is closed, so the last action can still
    // reach it.
    val conn = sshjBackend.connection
    val keepAlive = conn.keepAlive
    try {
      // The order matters: the executor is shut down and keep-alive interrupted before forwarders
      // and the client close, and KeepAliveJoin runs last. Every action runs even if an earlier
      // one throws.
      val actions: List<() -> Unit> = listOf<() -> Unit>(
        executor::shutdown,
        keepAlive::interrupt,
        localForwarders::close,
        sshjBackend::close,
        KeepAliveJoin(keepAlive)
      )
      // Created only on the first failure, so a clean disconnect allocates no list.
      var errors: SmartList<Throwable>? = null
      for (action in actions) {
        try {
          action()
        }
        catch (e: Throwable) {
          if (errors == null) {
            errors = SmartList()
          }

          errors.add(e)
        }
      }
      CompoundRuntimeException.throwIfNotEmpty(errors)
    }
    catch (e: Throwable) {
      // All failures, the combined one included, end up here and are only logged, so disconnect
      // never throws.
      SSHJ_LOG.info("Got an error while disconnecting $this: $e")
    }
  }

  override fun applyPortForwardings() {
    // Local forwards are applied before remote ones. An entry that is already registered is
    // skipped silently, and any other failure is logged so that the remaining entries are still
    // applied.
    connectionConfig.initialLocalTcpForwardings.forEach { pfm ->
      try {
        localForwarders.create(pfm.bindHost, pfm.bindPort, pfm.host, pfm.port)
      }
      catch (_: SshTunnelAlreadyRegisteredException) {
      }
      catch (e: Exception) {
        SSHJ_LOG.error("Can't apply local forwarding from config: $pfm", e)
      }
    }
    connectionConfig.initialRemoteTcpForwardings.forEach { pfm ->
      try {
        remoteForwarders.create(pfm.bindHost, pfm.bindPort, pfm.host, pfm.port)
      }
      catch (_: SshTunnelAlreadyRegisteredException) {
      }
      catch (e: Exception) {
        SSHJ_LOG.error("Can't apply remote forwarding from config: $pfm", e)
      }
    }
  }

  /**
   * The result is nullable; the lookup is left to the local forwarder collection.
   */
  internal fun getLocalTunnel(remotePort: Int): HostAndPort? {
    return localForwarders.getLocalAddressForRemotePort(remotePort)
  }

  override fun toString(): String {
    return "SshjSshConnection($userName@$host)@${hexId(this)}"
  }

  /**
   * Only OpenFailException is mapped, to a ChannelSshTransportException built with no arguments;
   * other exceptions pass through unchanged.
   */
  private inline fun <T> runMappingTransportErrors(handler: () -> T): T {
    try {
      return handler()
    }
    catch (e: OpenFailException) {
      throw ChannelSshTransportException()
    }
  }
}

/**
 * Sends CHANNEL_EOF addressed to the channel's recipient id, widened to Long because putUInt32
 * takes a 32-bit unsigned value held in a long.
 */
fun Transport.writeEofPacket(channel: Channel) {
  write(SSHPacket(Message.CHANNEL_EOF).putUInt32(channel.recipient.toLong()))
}
