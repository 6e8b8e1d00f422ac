/*
 * Runs an SSH ProxyCommand as a local child process and exposes its stdout and stdin as the
 * connection's streams. connect starts the process once under processMonitor and spawns a daemon
 * thread that logs its stderr. Closing either stream, or calling close, destroys the process,
 * clears it so connect can run again, and joins that thread.
 */
package com.intellij.ssh

import com.intellij.execution.ExecutionException
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.EnvironmentUtil

import java.io.FilterInputStream
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal class ProxyCommandImpl(private val command: String) {
  private var process: Process? = null
  private var watcher: Thread? = null

  internal val processMonitor = Object()

  @Throws(IOException::class)
  fun connect(host: String?, port: Int) {
    PROXY_COMMAND_LOG.info("ProxyCommand for $host:$port: $command")

    try {
      val builder = createProcessBuilder(command).apply {
        redirectError(java.lang.ProcessBuilder.Redirect.PIPE)
      }

      // The check and the assignment share the monitor, so two concurrent connect calls cannot
      // both start a process.
      val startedProcess = synchronized(processMonitor) {
        if (process != null) throw IOException("Already connected")
        builder.start().also { process = it }
      }
      PROXY_COMMAND_LOG.info("Started ProxyCommand for $host:$port: $process")

      watcher = Thread {
        watchProxyCommandProcess(startedProcess, PROXY_COMMAND_LOG)
      }.apply {
        name = "Error stream logger of $startedProcess"
        isDaemon = true
        start()
      }
    } catch (e: ExecutionException) {
      throw e.toIOException()
    }
  }

  fun close() {
    val processToClose = synchronized(processMonitor) {
      // Takes the process and clears it in one step, so a second close finds null and destroys
      // nothing.
      process.also {process = null }
    }
    processToClose?.destroy()

    try {
      watcher?.join()
    } catch (e: InterruptedException) {
      Thread.currentThread().interrupt()
      PROXY_COMMAND_LOG.info("Got InterruptedException when tried to join $watcher")
    }
  }

  /**
   * On Windows the command is split on whitespace with no shell. Elsewhere, $SHELL (or /bin/sh)
   * runs it with exec so the shell is replaced by the command. The EnvironmentUtil environment is
   * copied in, and a read failure is only logged.
   */
  private fun createProcessBuilder(command: String): java.lang.ProcessBuilder = if (SystemInfo.isWindows) {
    java.lang.ProcessBuilder(command.split(SPACES))
  } else {
    val shell = System.getenv(SHELL_ENV_VAR) ?: PATH_BSHELL
    java.lang.ProcessBuilder(shell, "-c", "exec $command").also { builder ->
      try {
        val environmentMap = EnvironmentUtil.getEnvironmentMap()
        builder.environment().putAll(environmentMap)
      } catch (e: IOException) {
        PROXY_COMMAND_LOG.warn("Failed to read environment variables from the new Shell process:\n $e")
      }
    }
  }

  /**
   * Created on first access, so it must be read after connect or requireProcess throws. Closing it
   * shuts down the whole proxy process.
   */
  val inputStream: InputStream by lazy {
    object : FilterInputStream(requireProcess().inputStream) {
      override fun close()  {
        ignoreStreamClosed {
          synchronized(processMonitor) {
            this@ProxyCommandImpl.close()
            super.close()
          }
        }
      }
    }
  }

  val outputStream: OutputStream by lazy {
    object : FilterOutputStream(requireProcess().outputStream) {
      override fun close()  {
        ignoreStreamClosed {
          synchronized(processMonitor) {
            this@ProxyCommandImpl.close()
            super.close()
          }
        }
      }

    }
  }

  internal fun requireProcess() = synchronized(processMonitor) {
    return@synchronized process ?: throw IOException("Not connected")
  }

  /**
   * Swallows only an IOException whose trimmed, lowercased message is exactly "stream closed".
   * Every other IOException is rethrown.
   */
  private inline fun ignoreStreamClosed(block: () -> Unit) {
    try {
      block()
    } catch (e: IOException) {
      // A stream that is already closed is not an error here
      if (e.message?.trim()?.lowercase() == "stream closed") {
        return
      }
      throw e
    }
  }

  companion object {
    private val SPACES = "\\s+".toRegex()
    private const val SHELL_ENV_VAR = "SHELL"

    private const val PATH_BSHELL = "/bin/sh"

    private const val HOST = "%h"
    private const val PORT = "%p"
    private const val USERNAME = "%r"
  }
}
