/*
 * Tracks the remote port forwards bound on the SSH server for one SSHClient, each mapped to the
 * local address its connections go to. Both create methods bind a forward through SSHJ's
 * RemotePortForwarder with a ConnectListenerForRemoteTunnels, and they record it only if bind
 * succeeds. remove drops the entry and cancels the forward, and get renders the entries as
 * strings. Every read and write of the map happens under forwardLock.
 */
package com.intellij.ssh.impl.sshj.tunnels

import com.intellij.ssh.SshTunnelAlreadyRegisteredException
import com.intellij.ssh.SshTunnelCreationException
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.connection.channel.forwarded.RemotePortForwarder
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RemoteForwarderCollection(private val sshClient: SSHClient,
                                private val ownerName: String) {
  private val forwardByRemoteAddress = HashMap<RemotePortForwarder.Forward, InetSocketAddress /*local address*/>()
  private val forwardLock = ReentrantLock()

  fun create(localHost: String, localPort: Int, remoteHost: String, remotePort: Int) = forwardLock.withLock {
    val forward = RemotePortForwarder.Forward(remoteHost, remotePort)
    val logName = "remote tunnel for $ownerName: $localHost:$localPort <== $remoteHost:$remotePort"
    SSHJ_LOG.debug("Creating $logName")
    // A second create for the same remote host and port fails here, before anything is bound.
    if (forwardByRemoteAddress.containsKey(forward)) {
      throw SshTunnelAlreadyRegisteredException("Already registered: $logName")
    }
    val localAddress = InetSocketAddress(localHost, localPort)
    try {
      sshClient.remotePortForwarder.bind(forward, ConnectListenerForRemoteTunnels(sshClient.transport, localAddress, forward))
    }
    catch (e: IOException) {
      throw e.toCreationException(logName)
    }
    // The entry is recorded only after bind returns, so a failed bind leaves the map unchanged.
    forwardByRemoteAddress.put(forward, localAddress)

    SSHJ_LOG.debug("Created $logName")
  }

  fun createWithRandomRemotePort(localHost: String, localPort: Int, remoteHost: String) : Int = forwardLock.withLock {
    val localAddress = InetSocketAddress(localHost, localPort)
    val logName = "remote tunnel for $ownerName: $localHost:$localPort <== $remoteHost:<any free port>"
    SSHJ_LOG.debug("Creating $logName")

    val listener = ConnectListenerForRemoteTunnels(sshClient.transport, localAddress, RemotePortForwarder.Forward(remoteHost, Int.MIN_VALUE))
    val forward = try {
      // Port 0 lets the server pick the port. The Forward returned by bind carries the chosen
      // port, and it becomes both the listener's forward and the map key.
      sshClient.remotePortForwarder.bind(RemotePortForwarder.Forward(remoteHost, 0), listener)
    }
    catch (e: IOException) {
      throw e.toCreationException(logName)
    }
    listener.forward = forward
    forwardByRemoteAddress.put(forward, localAddress)

    SSHJ_LOG.debug("Created $logName, chosen port is ${forward.port}")
    return forward.port
  }

  private fun IOException.toCreationException(logName: String): SshTunnelCreationException {
    // This local message shadows the exception's property but is built from the IOException's own
    // message. The exception is logged here and kept as the cause of the returned exception.
    val message = "While creating $logName: $message"
    SSHJ_LOG.warn(message, this)
    return SshTunnelCreationException(message, this)
  }

  fun remove(remoteHost: String, remotePort: Int) {
    val forward = RemotePortForwarder.Forward(remoteHost, remotePort)
    // The map update and cancel share the lock, so a concurrent create for the same address waits
    // until the old forward is cancelled.
    val localAddress = forwardLock.withLock {
      // cancel runs only when an entry was actually removed, so removing an unknown address only
      // logs.
      forwardByRemoteAddress.remove(forward)?.also { sshClient.remotePortForwarder.cancel(forward) }
    }
    if (localAddress != null) {
      SSHJ_LOG.debug("Removed remote tunnel for $ownerName: ${localAddress.address.hostAddress}:${localAddress.port} <== $remoteHost:$remotePort")
    }
    else {
      SSHJ_LOG.debug("Tried to remove non-existing remote tunnel for $ownerName: <host>:<port> <== $remoteHost:$remotePort")
    }
  }

  fun get(): MutableList<String> = forwardLock.withLock {
    forwardByRemoteAddress.asSequence().map {
      val localHostPort: String = when (it.value.hostString) {
        "localhost", "", "127.0.0.1" -> ""
        else -> it.value.hostString + ":"
      }
      "$localHostPort${it.value.port}:${it.key.address}:${it.key.port}"
    }.toMutableList()
  }
}
