package com.intellij.ssh

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.atomic.AtomicReference

@Service
class NamedPipeAgentConnector private constructor(
): Connector, Disposable {
  private val pipeRef = AtomicReference<RandomAccessFile?>(null)

  override fun getName(): String {
    return "OpenSSH Agent for Windows"
  }

  override fun isAvailable(): Boolean {
    // Any successful open reports availability; a failed open yields null, mapped to false.
    return withPipe { true } ?: false
  }

  override fun query(buffer: Buffer) {
    withPipe { pipe ->
      pipe.write(buffer.buffer, 0, buffer.length)
      buffer.rewind()
      // The reply starts with a 4-byte big-endian length, which RandomAccessFile.readInt reads;
      // the buffer is rewound first so the body overwrites the request.
      val readInt = pipe.readInt()
      buffer.checkFreeSize(readInt)
      // readFully blocks until all readInt bytes of the body have arrived.
      pipe.readFully(buffer.buffer, 0, readInt)
    }
  }

  override fun dispose() {
    try {
      // Closes the shared handle but leaves it in pipeRef, so a later call after dispose would get
      // the closed file.
      pipeRef.get()?.close()
    }
    catch (e: IOException) {
      // Nothing to do
    }
  }

  @kotlin.Suppress("SameParameterValue")
  private fun <T> withPipe(retry: Boolean = true, handler: (pipe: RandomAccessFile) -> T): T? {
    var createdThere: RandomAccessFile? = null
    val file = try {
      // updateAndGet may run the lambda more than once under contention, so a pipe opened here can
      // lose the race to another thread's value.
      pipeRef.updateAndGet {
        it ?: RandomAccessFile(PATH, "rw").also { createdThere = it }
      }!!.also {
        if (createdThere?.takeIf { pipe -> pipe != it } != null) {
          // Another thread was able to create and set it into the [pipeRef] already. So likely our [createdThere]
          // wasn't used and we have to close it manually to free up the file handler (not to leak it).
          createdThere!!.close()
        }
      }
    }
    catch (e: IOException) {
      LOG.info("Failed to connect to the named pipe $PATH: $e")
      return null
    }

    try {
      return handler(file)
    }
    catch (e: IOException) {
      // One retry only: the recursive call passes retry = false, so a second IOException is logged
      // and null is returned. The failed handle is removed from pipeRef and closed, so the retry
      // opens a new file.
      if (pipeRef.compareAndSet(file, null)) {
        runCatching { file.close() }
      }
      return if (retry) {
        withPipe(retry = false, handler)
      }
      else {
        LOG.info("Failed to read from the named pipe $PATH: $e")
        null
      }
    }
  }

  companion object {
    private val LOG = Logger.getInstance(NamedPipeAgentConnector::class.java)
    private const val PATH = """\\.\pipe\openssh-ssh-agent"""

    @JvmStatic
    fun getInstance(): NamedPipeAgentConnector {
      val c = NamedPipeAgentConnector::class.java
      val service: NamedPipeAgentConnector? = ApplicationManager.getApplication().getService(c)
      if (service == null) {
        throw RuntimeException("Cannot find service " + c.name + " (classloader=" + c.classLoader + ")")
      }
      return service
    }
  }
}
