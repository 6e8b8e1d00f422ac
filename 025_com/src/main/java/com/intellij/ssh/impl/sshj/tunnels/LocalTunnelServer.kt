/*
 * Forwards local TCP connections through an SSH connection. A daemon thread accepts clients on the
 * given server socket. For each client, it starts a daemon tunnel thread that passes the client
 * socket and a "direct-tcpip" channel to singleTunnelBroker. start() launches the accept thread
 * and await() joins it. stop() interrupts that thread and closes the server socket so a blocked
 * accept() fails. When the loop ends, it closes the socket, then interrupts every tracked tunnel
 * thread and waits for each one.
 */
package com.intellij.ssh.impl.sshj.tunnels

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ssh.SshTunnelListener
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import net.schmizz.sshj.common.SSHPacket
import net.schmizz.sshj.connection.Connection
import net.schmizz.sshj.connection.channel.direct.AbstractDirectChannel
import net.schmizz.sshj.connection.channel.direct.Parameters
import java.net.ServerSocket
import java.net.SocketException

internal class LocalTunnelServer(private val conn: Connection,
                                 val params: Parameters,
                                 private val serverSocket: ServerSocket,
                                 private val ownerName: String) {
  /**
   * Only the accept thread reads or changes this list, so it needs no lock: finished threads are
   * pruned on each new connection, and the rest are interrupted and joined on exit.
   */
  private val activeLocalTunnels: MutableList<Thread> = mutableListOf()
  private val serverSocketLogName = "for $ownerName: Local ${params.localHost}:${params.localPort} ==> " +
                                    "Remote ${params.remoteHost}:${params.remotePort}"
  private val thread = Thread { serve() }.apply {
    isDaemon = true
    name = "SSHJ local tunnel server $serverSocketLogName"
    uncaughtExceptionHandler = threadSocketExceptionHandler
  }

  private fun serve() {
    try {
      while (!thread.isInterrupted && !serverSocket.isClosed) {
        val clientSocket = try {
          serverSocket.accept()
        }
        catch (e: SocketException) {
          // No warning is logged only when the interrupt flag is set and the socket is closed,
          // which is the state stop() leaves. Any other accept failure is logged, and then the
          // loop ends.
          if (!thread.isInterrupted || !serverSocket.isClosed) {
            SSHJ_LOG.warn("Error from ${thread.name} while accepting new local tunnel connection", e)
          }
          return
        }
        try {
          val connectionLogsName = "for $ownerName: Local client ${clientSocket.remoteSocketAddress} ==> " +
                                   "Local server ${params.localHost}:${params.localPort} ==> " +
                                   "Remote server ${params.remoteHost}:${params.remotePort}"
          SSHJ_LOG.debug("Got connection in $connectionLogsName")

          val iter = activeLocalTunnels.iterator()
          while (iter.hasNext()) {
            val th = iter.next()
            if (!th.isAlive) {
              iter.remove()
            }
          }

          val channel = object : AbstractDirectChannel(conn, "direct-tcpip") {
            // The open request carries the remote host and port to connect to, followed by the
            // local server's host and port as the originator address, in the direct-tcpip field
            // order.
            override fun buildOpenReq(): SSHPacket =
              super.buildOpenReq()
                .putString(params.remoteHost)
                .putUInt32(params.remotePort.toLong())
                .putString(params.localHost)
                .putUInt32(params.localPort.toLong())
          }

          val tunnelName = "SSHJ local tunnel $connectionLogsName"
          val tunnelThread = Thread(object : Runnable {
            override fun run() {
              // open() is not called here. It is deferred into the factory lambda given to
              // singleTunnelBroker, so the accept loop never opens the channel itself.
              singleTunnelBroker(tunnelName, conn.transport,
                                 { clientSocket },
                                 { channel.also { it.open() } })
            }
          })
          activeLocalTunnels += tunnelThread
          tunnelThread.isDaemon = true
          tunnelThread.name = tunnelName
          // A tunnel thread's failure is first published to SshTunnelListener subscribers with the
          // local port, then passed to the shared handler.
          tunnelThread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
            ApplicationManager.getApplication().messageBus.syncPublisher(SshTunnelListener.TOPIC).onError(params.localPort, e)
            threadSocketExceptionHandler.uncaughtException(t, e)
          }
          tunnelThread.start()
        }
        catch (e: Exception) {
          // the client socket is closed only when the tunnel could not be started
          clientSocket.use { throw e }
        }
      }
    }
    catch (e: InterruptedException) {
      assert(!thread.isInterrupted)
    }
    finally {
      try {
        serverSocket.close()
      }
      catch (e: SocketException) {
        SSHJ_LOG.warn("Error from ${thread.name} while was closing $serverSocket", e)
      }

      // Every thread is interrupted before any join, so they wind down together. If this join is
      // interrupted, the remaining threads are not waited for.
      for (activeThread in activeLocalTunnels) {
        activeThread.interrupt()
      }
      try {
        for (activeThread in activeLocalTunnels) {
          activeThread.join()
        }
      }
      catch (e: InterruptedException) {
      }
      SSHJ_LOG.debug("Finished ${thread.name}")
    }
  }

  fun start() {
    thread.start()
  }

  fun stop() {
    // interrupt() runs before use closes the socket. The flag is therefore already set when
    // accept() fails, and the loop ends without a warning.
    serverSocket.use { thread.interrupt() }
  }

  fun await() {
    thread.join()
  }
}
