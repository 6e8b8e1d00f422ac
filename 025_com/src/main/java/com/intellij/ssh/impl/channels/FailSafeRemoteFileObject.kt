package com.intellij.ssh.impl.channels

import com.intellij.ssh.RemoteFileObject
import java.io.InputStream
import java.io.OutputStream

/**
 * A remote file by its path: each call goes to a file object of the registry's current SFTP channel (a new one after
 * the channel failed), and an I/O or SSH error is reported to the registry. Its streams stay on the file object they
 * were opened on, guarded so that they fail once that channel is dropped.
 */
internal class FailSafeRemoteFileObject(
  private val registry: FileChannelRegistry,
  private val path: String,
  resolved: RemoteFileObject?,
) : RemoteFileObject {
  @Volatile
  private var underlying: RemoteFileObject? = resolved?.also { registry.supplyUnderlyingFileObject(it) }

  private fun current(): RemoteFileObject =
    underlying?.takeIf { registry.checkFileObjectIsValid(it) }
    ?: registry.supplyUnderlyingFileObject(path).also { underlying = it }

  private fun <T> call(handler: (RemoteFileObject) -> T): T {
    val file = current()
    try {
      return handler(file)
    }
    catch (e: Exception) {
      if (e.isIoOrSshException()) registry.onErrorOccurred()
      throw e
    }
  }

  override fun exists(): Boolean = call { it.exists() }
  override fun size(): Long = call { it.size() }
  override fun path(): String = path
  override fun name(): String = call { it.name() }
  override fun isDir(): Boolean = call { it.isDir() }
  override val permissions: Int get() = call { it.permissions }
  override fun setPermissions(permissions: Int) = call { it.setPermissions(permissions) }
  override fun setLastModifiedTime(mtime: Long) = call { it.setLastModifiedTime(mtime) }
  override fun moveTo(newAbsolutePath: String) = call { it.moveTo(newAbsolutePath) }
  override val lastModifiedTime: Long get() = call { it.lastModifiedTime }
  override val isSymbolicLink: Boolean get() = call { it.isSymbolicLink }
  override val uId: Int get() = call { it.uId }
  override val groupId: Int get() = call { it.groupId }
  override fun mkdir() = call { it.mkdir() }
  override fun rm(): Boolean = call { it.rm() }
  override fun canonicalPath(): String = call { it.canonicalPath() }
  override fun clearCachedData() = call { it.clearCachedData() }

  override fun list(): List<RemoteFileObject> =
    call { it.list() }.map { FailSafeRemoteFileObject(registry, it.path(), it) }

  override fun child(name: String): RemoteFileObject =
    call { it.child(name) }.let { FailSafeRemoteFileObject(registry, it.path(), it) }

  override fun inputStream(): InputStream {
    val file = current()
    val guard = StreamGuard(registry, path, file)
    val stream = guard.call { file.inputStream() }
    return object : InputStream() {
      override fun read(): Int = guard.call { stream.read() }
      override fun read(b: ByteArray, off: Int, len: Int): Int = guard.call { stream.read(b, off, len) }
      override fun available(): Int = guard.call { stream.available() }
      override fun close() = stream.close()
    }
  }

  override fun outputStream(append: Boolean): OutputStream {
    val file = current()
    val guard = StreamGuard(registry, path, file)
    val stream = guard.call { file.outputStream(append) }
    return object : OutputStream() {
      override fun write(b: Int) = guard.call { stream.write(b) }
      override fun write(b: ByteArray, off: Int, len: Int) = guard.call { stream.write(b, off, len) }
      override fun flush() = guard.call { stream.flush() }
      override fun close() = stream.close()
    }
  }

  override fun toString(): String = "FailSafeRemoteFileObject(path $path)"
}
