package com.intellij.ssh.impl.channels

import com.google.common.net.HostAndPort
import com.intellij.ssh.RemoteFileObject
import com.intellij.ssh.SftpProgressTracker
import com.intellij.ssh.SshSession
import com.intellij.ssh.channels.SftpChannel
import com.intellij.util.containers.ContainerUtil
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Predicate
import kotlin.concurrent.withLock

/**
 * Wraps an SFTP channel to protect it from failing as a whole due to a problem with some file-object, its stream, or its session.
 */
class FailSafeSftpChannel(private val sftpChannelFactory: () -> SftpChannel) : SftpChannel, FileChannelRegistry {

  private val lock = ReentrantLock()

  /* SFTP channel with which file objects were last created */
  @Volatile
  private var holdingSftpChannel: SftpChannel? = null
  /**
   * Weak set, so file objects that are no longer referenced drop out without an explicit removal;
   * membership means "created on the current holding channel".
   */
  private val filesWithHoldingChannel = ContainerUtil.createWeakSet<RemoteFileObject>()

  @Volatile
  private var closed = false

  // Runs the handler on the current channel, creating a new one if there is none or it was closed
  private inline fun <T> withHoldingChannel(handler: (channel: SftpChannel) -> T): T =
    lock.withLock {
      if (closed) error("Channel is closed")
      // A closed holding channel is replaced transparently here, so one failure does not disable
      // the wrapper for later calls.
      val channel = holdingSftpChannel?.takeIf { !it.isClosed } ?: sftpChannelFactory()
      holdingSftpChannel = channel
      handler(channel)
    }

  /**
   * Called with the lock held, so the new object and the channel it came from are registered
   * together.
   */
  override fun supplyUnderlyingFileObject(path: String): RemoteFileObject =
    withHoldingChannel { channel ->
      channel.file(path).also {
        filesWithHoldingChannel.add(it)
      }
    }

  /**
   * Registers an object resolved earlier by withHoldingChannel, such as the one from
   * nonExistentFile.
   */
  override fun supplyUnderlyingFileObject(file: RemoteFileObject) {
    lock.withLock { filesWithHoldingChannel.add(file) }
  }

  override fun checkFileObjectIsValid(file: RemoteFileObject): Boolean {
    return lock.withLock { filesWithHoldingChannel.contains(file) }
  }

  /**
   * Closing the channel and clearing the set together means every file object from it fails
   * checkFileObjectIsValid afterwards, while the next call opens a fresh channel.
   */
  override fun onErrorOccurred() {
    lock.withLock {
      // Drop the current channel; file objects bound to it become invalid
      holdingSftpChannel?.let {
        it.close()
        filesWithHoldingChannel.clear()
        holdingSftpChannel = null
      }
    }
  }

  override val inputStream: InputStream
    get() = throw UnsupportedOperationException("Unexpectedly requested from SftpChannel")

  override val outputStream: OutputStream
    get() = throw UnsupportedOperationException("Unexpectedly requested from SftpChannel")

  /**
   * No channel is touched here; the underlying object is resolved lazily through the registry.
   */
  override fun file(path: String): RemoteFileObject =
    FailSafeRemoteFileObject(this, path, null)

  override fun nonExistentFile(path: String): RemoteFileObject {
    // Resolved eagerly so the wrapper starts with an object bound to the current channel; it is
    // registered under the same lock, before an error can drop that channel.
    return withHoldingChannel { FailSafeRemoteFileObject(this, path, it.nonExistentFile(path)) }
  }

  override val home: String
    get() = withHoldingChannel {
      it.home
    }

  override fun uploadFileOrDir(file: File, remoteDir: String, relativePath: String, progressTracker: SftpProgressTracker?) {
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker, null)
  }

  override fun uploadFileOrDir(file: File, remoteDir: String, relativePath: String, progressTracker: SftpProgressTracker?, filesFilter: Predicate<File>?) {
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker, filesFilter, false)
  }

  override fun uploadFileOrDir(file: File, remoteDir: String, relativePath: String, progressTracker: SftpProgressTracker?, filesFilter: Predicate<File>?, persistExecutableBit: Boolean) {
    withHoldingChannel {
      it.uploadFileOrDir(file, remoteDir, relativePath, progressTracker, filesFilter, persistExecutableBit)
    }
  }

  override fun downloadFileOrDir(remotePath: String, localPath: String) {
    withHoldingChannel {
      it.downloadFileOrDir(remotePath, localPath)
    }
  }

  /**
   * Takes the lock, so it waits for a running withHoldingChannel; once closed is set, later calls
   * fail with "Channel is closed".
   */
  override fun close() {
    closed = true
    lock.withLock {
      holdingSftpChannel?.close()
      holdingSftpChannel = null
    }
  }

  override val isClosed: Boolean
    get() = lock.withLock {
      val holdingSftpChannel = holdingSftpChannel
      when {
        closed -> true
        holdingSftpChannel == null -> false
        // A holding channel closed from outside makes this wrapper report closed for good,
        // although withHoldingChannel alone would have replaced it.
        holdingSftpChannel.isClosed -> {
          closed = true
          true
        }
        else -> false
      }
    }

  override val exitStatus: Int
    get() = throw UnsupportedOperationException("Unexpectedly requested from SftpChannel")

  override val isConnected: Boolean
    get() = lock.withLock {
      val holdingSftpChannel = holdingSftpChannel
      when {
        // False until a first call has created a holding channel.
        closed -> false
        holdingSftpChannel == null -> false
        else -> holdingSftpChannel.isConnected
      }
    }

  override fun getLocalTunnel(remotePort: Int): HostAndPort? = withHoldingChannel {
    it.getLocalTunnel(remotePort)
  }

  override val sshSession: SshSession
    get() = withHoldingChannel {
      it.sshSession
    }
}
