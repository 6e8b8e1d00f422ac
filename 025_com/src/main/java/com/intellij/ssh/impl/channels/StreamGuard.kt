package com.intellij.ssh.impl.channels

import com.intellij.ssh.RemoteFileObject
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * Prevents a stream from being accessed if its holding file object is invalid or [call] has already failed with an I/O or SSH error.
 */
internal class StreamGuard(
  private val fileChannelRegistry: FileChannelRegistry,
  private val path: String,
  initialUnderlyingFile: RemoteFileObject
) {
  private val initialFileRef = WeakReference(initialUnderlyingFile)
  private val lock = Object()
  private var rememberedError: Exception? = null

  /**
   * Calls on one guard are serialized, so a remembered error is seen by every later call.
   */
  fun <T> call(handler: () -> T): T = synchronized(lock) {
    // After the first I/O or SSH failure the same exception is rethrown on every call, without
    // running the handler again.
    rememberedError?.let { throw it }

    val file = initialFileRef.get()
    // A collected or invalidated file object means the stream belongs to a dropped channel and
    // must not be used.
    if (file == null || !fileChannelRegistry.checkFileObjectIsValid(file)) {
      throw IOException("Stream refers to disposed file object, path=$path")
    }

    try {
      handler()
    }
    catch (e: Exception) {
      if (e.isIoOrSshException()) {
        rememberedError = e
        // Only I/O and SSH errors drop the shared channel; other exceptions pass through and leave
        // the guard usable.
        fileChannelRegistry.onErrorOccurred()
      }
      throw e
    }
  }
}
