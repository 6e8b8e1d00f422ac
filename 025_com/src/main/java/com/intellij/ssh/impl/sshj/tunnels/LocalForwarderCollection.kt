/*
 * Manages the local port forwards of one SSH client. Each forward is a bound ServerSocket run by a
 * LocalTunnelServer, stored with its Parameters in a map keyed by local address and guarded by one
 * lock. create binds a requested port, while createForFreePort lets the OS pick one in up to ten
 * attempts; both register through startServer while still holding the lock. remove and close take
 * entries out under the lock but wait for the servers only after releasing it.
 */
package com.intellij.ssh.impl.sshj.tunnels

import com.google.common.net.HostAndPort
import com.intellij.ssh.SshTunnelAlreadyRegisteredException
import com.intellij.ssh.SshTunnelCreationException
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.connection.channel.direct.Parameters
import java.io.Closeable
import java.io.IOException
import java.net.BindException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// Keeps the local port forwards of an SSH client, keyed by their local address.
class LocalForwarderCollection(private val sshClient: SSHClient,
                               private val ownerName: String) : Closeable {
  /**
   * Parameters feed the listing and lookup methods; the server is what remove and close stop.
   */
  private val forwardersByLocalAddress = HashMap<InetSocketAddress, Pair<Parameters, LocalTunnelServer>>()
  private val forwardersLock = ReentrantLock()

  fun create(localHost: String,
             localPort: Int,
             remoteHost: String,
             remotePort: Int) {
    forwardersLock.withLock {
      val s = "local tunnel for $ownerName: $localHost:$localPort ==> $remoteHost:$remotePort"
      SSHJ_LOG.debug("Creating $s")
      val parameters = Parameters(localHost, localPort, remoteHost, remotePort)
      val address = InetSocketAddress(localHost, localPort)
      // This check sees only forwards registered here; a port held by another process surfaces as
      // a BindException below.
      if (forwardersByLocalAddress.containsKey(address)) {
        throw SshTunnelAlreadyRegisteredException("Already registered: $s")
      }
      val socket = ServerSocket()
      try {
        // Must be set before bind to take effect.
        socket.reuseAddress = true
        socket.bind(InetSocketAddress(parameters.localHost, parameters.localPort))
        startServer(parameters, socket, address)
      }
      catch (e: IOException) {
        // the socket is closed only when the tunnel could not be started
        socket.use {
          // Only a bind failure with exactly this message, compared lowercased, is reported as
          // already registered; any other IOException becomes a creation error.
          throw if (e is BindException && e.message?.lowercase() == "address already in use") {
            SshTunnelAlreadyRegisteredException("Already registered: $s")
          }
          else {
            buildCreationError(e, s)
          }
        }
      }
      SSHJ_LOG.debug("Created $s")
    }
  }

  fun createForFreePort(localHost: String,
                        remoteHost: String,
                        remotePort: Int): Int {
    forwardersLock.withLock {
      val s = "local tunnel for $ownerName: $localHost:<any free port> ==> $remoteHost:$remotePort"
      SSHJ_LOG.debug("Creating $s")
      var error: SshTunnelCreationException? = null
      // Port 0 lets the OS choose; if the chosen address already has an entry, the socket is
      // closed and another attempt is made.
      for (i in 0..9) {
        val socket = ServerSocket()
        try {
          socket.reuseAddress = true
          socket.bind(InetSocketAddress(localHost, 0))
          val address = InetSocketAddress(localHost, socket.localPort)
          if (!forwardersByLocalAddress.containsKey(address)) {
            startServer(Parameters(address.hostString, address.port, remoteHost, remotePort), socket, address)
            SSHJ_LOG.debug("Created $s, chosen port is ${address.port}")
            return address.port
          }
          socket.close()
        }
        catch (e: IOException) {
          socket.use {
            error = buildCreationError(e, s)
          }
        }
      }
      // Throws the error recorded by the last attempt that failed with an IOException.
      throw error!!
    }
  }

  private fun buildCreationError(e: IOException, logLabel: String): SshTunnelCreationException {
    val s = "Failed to create $logLabel: ${e.message}"
    SSHJ_LOG.warn(s, e)
    return SshTunnelCreationException(s, e)
  }

  /**
   * Both callers hold forwardersLock here, and the entry is stored before start is called.
   */
  private fun startServer(params: Parameters, serverSocket: ServerSocket, key: InetSocketAddress) {
    val server = LocalTunnelServer(sshClient.connection, params, serverSocket, ownerName)
    forwardersByLocalAddress[key] = Pair(params, server)
    server.start()
  }

  fun get(): List<String> {
    return forwardersLock.withLock {
      forwardersByLocalAddress.values
        .asSequence()
        .map { it.first }
        .map { "${if (it.localHost.let { h -> h == "localhost" || h == "" || h == "127.0.0.1" }) "" else it.localHost + ":"}" +
               "${it.localPort}:${it.remoteHost}:${it.remotePort}" }
        .toMutableList()
    }
  }

  fun remove(localHost: String, localPort: Int) {
    val address = InetSocketAddress(localHost, localPort)
    // Only the map removal is locked; stop and await run afterwards so other calls are not blocked
    // meanwhile.
    val server = forwardersLock.withLock {
      forwardersByLocalAddress.remove(address)?.second
    }
    val s = "local tunnel for $ownerName: $localHost:$localPort ==>"
    server?.let {
      it.stop()
      it.await()
      val params = server.params
      SSHJ_LOG.debug("Removed $s ${params.remoteHost}:${params.remotePort}")
    } ?: run {
      SSHJ_LOG.debug("Tried to remove non-existing $s <host>:<port>")
    }
  }

  /**
   * Returns the first match in HashMap order, so with several forwards to the same remote port
   * which one is returned is not fixed; null when none match.
   */
  fun getLocalAddressForRemotePort(remotePort: Int): HostAndPort? {
    return forwardersLock.withLock {
      forwardersByLocalAddress.values
        .asSequence()
        .map { it.first }
        .filter { it.remotePort == remotePort }
        .map { HostAndPort.fromParts(it.localHost, it.localPort) }
        .firstOrNull()
    }
  }

  override fun close() {
    // Entries are cleared and every server is told to stop under the lock; waiting for them
    // happens after it is released.
    val stoppedServers = forwardersLock.withLock {
      val servers = forwardersByLocalAddress.values.asSequence().map { it.second }.toList()
      forwardersByLocalAddress.clear()
      servers.forEach(LocalTunnelServer::stop)
      servers
    }
    stoppedServers.forEach(LocalTunnelServer::await)
  }
}
