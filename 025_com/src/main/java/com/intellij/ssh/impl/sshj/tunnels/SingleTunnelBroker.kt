/*
 * Relays bytes between one local socket and one SSH channel until either side finishes.
 * singleTunnelBroker obtains the socket, then the channel, and passes both to copyBothWays, which
 * starts one copier thread per direction and waits on a shared queue for their results. Each
 * copier runs copyStream, which returns successMarker or the error it hit instead of throwing.
 * Errors that count as connection loss are logged at info and treated as normal endings; others
 * are logged as errors.
 */
package com.intellij.ssh.impl.sshj.tunnels

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ssh.SshTunnelListener
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import com.intellij.ssh.impl.sshj.channels.EofSendingOutputStream
import com.intellij.ssh.impl.sshj.escapeLikeStrace
import com.intellij.util.ExceptionUtil
import net.schmizz.sshj.connection.ConnectionException
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.transport.Transport
import net.schmizz.sshj.transport.TransportException
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.ArrayBlockingQueue

/**
 * Installed on both copier threads: connection-loss IOExceptions are logged at info without a
 * stack trace, and anything else is logged as an error.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
val threadSocketExceptionHandler: Thread.UncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, e ->
  if (e is IOException && e.causedByConnectionLoss) {
    SSHJ_LOG.info("Error from `${t.name}``: ${e::class.java.name}: ${e.message}")
  } else {
    SSHJ_LOG.error("Error from `${t.name}`", e)
  }
}

fun singleTunnelBroker(
  brokerName: String,
  sshjTransport: Transport,
  socketSupplier: () -> Socket,
  channelSupplier: () -> Channel,
  soTimeout: Int = 20000,
) {
  // Filled by copyBothWays; the outer finally joins every thread in it, so this function returns
  // only after any started copiers end.
  val threads = ArrayList<Thread>()
  try {
    val socket = try {
      socketSupplier.invoke()
    } catch (error: SocketException) {
      SSHJ_LOG.warn("Error in `${Thread.currentThread().name}`", error)
      return@singleTunnelBroker
    }
    try {
      socket.soTimeout = soTimeout
      val channel = try {
        channelSupplier.invoke()
      } catch (error: IOException) {
        // Listeners are told of every channel failure, including connection loss, before it is
        // either rethrown or swallowed.
        ApplicationManager.getApplication().messageBus.syncPublisher(SshTunnelListener.TOPIC).onError(socket.localPort, error)
        if (!error.causedByConnectionLoss) {
          throw error
        }
        SSHJ_LOG.info("Error in `${Thread.currentThread().name}`: ${error::class.java.name}: ${error.message}")
        return@singleTunnelBroker
      }
      // Nested inside the socket's finally, so the channel is closed first and the socket second,
      // and each close logs errors rather than throwing them.
      channel.useLoggingCloseError {
        socket.sendBufferSize = channel.localMaxPacketSize
        socket.receiveBufferSize = channel.remoteMaxPacketSize
        copyBothWays(threads, socket, channel, sshjTransport, brokerName)
      }
    } finally {
      socket.useLoggingCloseError { }
    }
  } finally {
    for (thread in threads) {
      thread.join()
    }
    SSHJ_LOG.debug("Finished ${Thread.currentThread().name}")
  }
}

// closes the receiver after the handler, logging instead of throwing any error from close()
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
private inline fun <T : Closeable> T.useLoggingCloseError(handler: (T) -> Unit) {
  try {
    handler.invoke(this)
  } finally {
    try {
      close()
    } catch (error: Throwable) {
      if(error is IOException && error.causedByConnectionLoss) {
        SSHJ_LOG.info("Error from ${Thread.currentThread().name} while was closing $this", error)
      } else {
        SSHJ_LOG.error("Error from ${Thread.currentThread().name}", error)
      }
    }
  }
}

private fun copyBothWays(
  threads: MutableList<Thread>,
  socket: Socket,
  channel: Channel,
  sshjTransport: Transport,
  brokerName: String,
) {
  try {
    // Capacity 2 matches the two copiers, each adding at most one result, so add does not
    // overflow. The take below wakes the caller as soon as either direction finishes.
    val resultQueue = ArrayBlockingQueue<Pair<Thread, IOException>>(2)
    run {
      val thread = Thread {
        val socketInputStream = ShutdowningSocketInputStream(socket)
        val channelOutputStream = EofSendingOutputStream(sshjTransport, channel, channel.outputStream)
        resultQueue.add(Thread.currentThread() to copyStream(socketInputStream, channelOutputStream))
      }
      thread.name = "$brokerName: local to remote copier"
      thread.isDaemon = true
      thread.uncaughtExceptionHandler = threadSocketExceptionHandler
      threads.add(thread)
    }
    run {
      val thread = Thread {
        val inputStream = channel.inputStream
        val socketOutputStream = ShutdowningSocketOutputStream(socket)
        resultQueue.add(Thread.currentThread() to copyStream(inputStream, socketOutputStream))
      }
      thread.name = "$brokerName: remote to local copier"
      thread.isDaemon = true
      thread.uncaughtExceptionHandler = threadSocketExceptionHandler
      threads.add(thread)
    }
    for (thread in threads) {
      thread.start()
    }
    // Waits for both results. The first failure is logged and returns early, and the finally then
    // interrupts the remaining copier, whose read loop checks the flag.
    for (i in 0..1) {
      val (thread, result) = resultQueue.take()
      if (result !== successMarker) { // result reference equality
        SSHJ_LOG.error("Error from ${thread.name}", result)
        return
      }
    }
  } catch (error: InterruptedException) {
    // take() clears the interrupt flag when it throws InterruptedException, and the interrupt is
    // not re-raised here.
    assert(!Thread.currentThread().isInterrupted)
  } finally {
    for (thread in threads) {
      thread.interrupt()
    }
  }
}

// local exception, must not escape
private val successMarker = IOException("<success singleton>")

/**
 * Copies until end of input or interruption, closing both streams on exit. It returns
 * successMarker on a clean end or connection loss, otherwise the IOException, wrapping any other
 * Throwable, so errors reach the caller as the return value.
 */
private fun copyStream(input: InputStream, output: OutputStream): IOException {
  try {
    input.use { input ->
      output.use { output ->
        val buffer = ByteArray(8 * 1024)
        var read: Int = readChunk(input, buffer)
        while (read >= 0) {
          if (Thread.currentThread().isInterrupted) break
          if (SSHJ_LOG.isTraceEnabled) {
            SSHJ_LOG.trace("Copier: $input -> $output: `${escapeLikeStrace(buffer, 0, read)}`")
          }
          output.write(buffer, 0, read)
          // Flushing only when the input has nothing more buffered lets consecutive chunks go out
          // together while still pushing the last chunk promptly.
          if (input.available() == 0) { // if no more available data
            output.flush()
          }
          read = readChunk(input, buffer)
        }
        return successMarker
      }
    }
  } catch (error: IOException) {
    if (error.causedByConnectionLoss) {
      SSHJ_LOG.info("Error from ${Thread.currentThread().name}: ${error::class.java.name}: ${error.message}")
      return successMarker
    }
    return error
  } catch (error: Throwable) { // do not pass to UncaughtExceptionHandler, becomes wrapper to IOException
    return IOException(error)
  } finally {
    SSHJ_LOG.debug("Finished ${Thread.currentThread().name}")
  }
}

/**
 * True when the chain contains a SocketException, when this is a ConnectionException, or when a
 * TransportException in the chain carries one of the two listed messages. The last comparison
 * reads this exception's own message, not the cause's.
 */
val IOException.causedByConnectionLoss: Boolean
  get() = ExceptionUtil.causedBy(this, SocketException::class.java) ||
          this is ConnectionException ||
          (ExceptionUtil.findCause(
            this,
            TransportException::class.java,
          )?.message.let {
            it == "Broken transport; encountered EOF" ||
            it == "Stream Closed" ||
            message == "Stream closed."
          })

private const val SO_TIMEOUT_MILLIS = 20_000

/**
 * A read that hits the socket's read timeout (soTimeout, 20000 ms by default) returns 0 instead of
 * throwing. The copy loop then writes nothing and rechecks the interrupt flag.
 */
private fun readChunk(input: InputStream, buffer: ByteArray): Int {
  return try {
    input.read(buffer)
  } catch (ignored: SocketTimeoutException) {
    // a read timeout is treated as no data
    0
  }
}
