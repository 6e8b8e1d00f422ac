/*
 * Implements a remote file handle over an SFTP client, plus a timing helper that wraps each server
 * call. Each file object pairs a path with a lazy lstat cache. Attribute getters read through that
 * cache, while calls that change the file run inside runAndClearLstat, so the cache is dropped
 * afterwards even on failure. Children are new objects on the joined path, and those built from a
 * listing start out with the listing's attributes. Server errors are logged at a level chosen by
 * status and rethrown as the matching channel exception; other I/O errors become the generic one.
 */
package com.intellij.ssh.impl.sshj

import java.text.DecimalFormat
import com.intellij.ssh.RemoteFileObject
import com.intellij.ssh.SftpChannelException
import com.intellij.ssh.SftpChannelNoSuchFileException
import com.intellij.ssh.SftpChannelPermissionDeniedException
import net.schmizz.sshj.sftp.FileAttributes
import net.schmizz.sshj.sftp.FileMode
import net.schmizz.sshj.sftp.OpenMode
import net.schmizz.sshj.sftp.Response
import net.schmizz.sshj.sftp.SFTPClient
import net.schmizz.sshj.sftp.SFTPException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.EnumSet

/**
 * Formats elapsed milliseconds with two decimals and no forced integer digit, using the default
 * locale's symbols. For example, 500000 ns is 0.5 ms, which prints as .50.
 */
internal val measureCallDecimalFormat = DecimalFormat("#.00")

/**
 * Times block only when debug logging is on; otherwise it just runs it. name is evaluated only in
 * the finally clause, so the label costs nothing when debugging is off, and the log line records
 * whether block returned or threw.
 */
internal inline fun <T> measureCall(crossinline name: () -> String, block: () -> T): T {
  return if (SSHJ_LOG.isDebugEnabled) {
    val startNanos = System.nanoTime()
    var status = "ok"
    try {
      block()
    }
    catch (e: Throwable) {
      status = "exception"
      throw e
    }
    finally {
      // Example: a start of 1000000 ns and an end of 3456789 ns give 2.456789 ms, which is logged
      // as 2.46 ms.
      val endNanos = System.nanoTime()
      SSHJ_LOG.debug("Called ${name()} in ${measureCallDecimalFormat.format((endNanos - startNanos) / 1000000.0)} ms ($status)")
    }
  }
  else {
    block()
  }
}

/**
 * Attribute reads may issue an lstat on first use, and again after any changing call or
 * clearCachedData. A non-null fileAttributes seeds the cache, so no lstat is needed until then.
 */
internal class SshjRemoteFileObject private constructor(private val sftp: SFTPClient,
                                                        private val path: String,
                                                        private val ownerName: String,
                                                        fileAttributes: FileAttributes?,
                                                        surelyImaginary: Boolean = false) : RemoteFileObject {
  /**
   * Underlying file attributes.
   */
  private val lstat = SshjLazyLstatHolder(sftp, path, fileAttributes, surelyImaginary)

  /**
   * Has no pre-fetched attributes, so the first attribute read queries the server. Passing
   * surelyImaginary instead makes exists() return false without any request.
   */
  constructor(sftp: SFTPClient, path: String, ownerName: String, surelyImaginary: Boolean = false)
    : this(sftp, path, ownerName, null, surelyImaginary)

  /**
   * Returns false only for a missing path; permission and other lookup errors propagate as
   * exceptions.
   */
  override fun exists() = lstat.isFileExist()

  /**
   * lstat does not follow links, so a symlink to a directory reports SYMLINK here and isDir
   * returns false for it.
   */
  override fun isDir() = lstat.getOrThrow().type == FileMode.Type.DIRECTORY
  override val isSymbolicLink get() = lstat.getOrThrow().type == FileMode.Type.SYMLINK

  override fun size() = lstat.getOrThrow().size

  override fun path() = path
  override fun name() = path.posixBasename()

  override val uId get() = lstat.getOrThrow().uid
  override val groupId get() = lstat.getOrThrow().gid

  override val lastModifiedTime get() = lstat.getOrThrow().mtime

  /**
   * SFTP sets access and modification times together. The current access time is therefore read
   * first, possibly through an lstat before the cache is cleared, and sent back unchanged beside
   * the new value.
   */
  override fun setLastModifiedTime(value: Long) = updateAttributes {
    it.withAtimeMtime(lstat.getOrThrow().atime, value)
  }

  override val permissions get() = lstat.getOrThrow().mode.mask

  /**
   * Sends only the permissions field in setattr; no other attributes are part of the request.
   */
  override fun setPermissions(value: Int) = updateAttributes(SetPermissionsUpdate(value))

  /**
   * Makes no request; the child's attributes are fetched when first needed.
   */
  override fun child(name: String): RemoteFileObject = resolveChild(name, null)

  /**
   * Leaves this object's cache alone and turns each listed entry into a child seeded with the
   * attributes the listing returned.
   */
  override fun list(): List<RemoteFileObject> = try {
    val dirList = measureCall({ "$this.sftp.ls()" }) {
      sftp.ls(path)
    }
    SSHJ_LOG.debug("list() results:\n" + dirList.joinToString("\n", transform = ListingEntryFormatter))
    dirList.asSequence()
      .map { resolveChild(it.name, it.attributes) }
      .toList()
  }
  catch (e: SFTPException) {
    val errorMessage = "Failed to list files in path $path"
    // Permission denied is logged at info, with the stack trace only under debug. A missing path
    // is logged at warn without the trace, and any other status at warn with it. Every operation
    // below follows the same policy.
    when (e.statusCode) {
      Response.StatusCode.PERMISSION_DENIED -> {
        if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
        SSHJ_LOG.info(errorMessage)
      }
      Response.StatusCode.NO_SUCH_FILE -> {
        if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
        SSHJ_LOG.warn(errorMessage)
      }
      else -> SSHJ_LOG.warn(errorMessage, e)
    }
    // Keeps the SFTPException as the cause while giving callers distinct types for missing and
    // forbidden paths.
    when (e.statusCode) {
      Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
      Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
      else -> throw SftpChannelException(errorMessage, e)
    }
  }
  catch (e: IOException) {
    val errorMessage = "Failed to list files in path $path"
    SSHJ_LOG.warn(errorMessage, e)
    throw SftpChannelException(errorMessage, e)
  }

  override fun mkdir() {
    try {
      // The cache is dropped whether or not mkdir succeeds, so a cached missing-file error cannot
      // hide the new directory.
      runAndClearLstat {
        measureCall({ "$this.mkdir()" }) {
          sftp.mkdir(path)
        }
      }
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * Returns true once either removal succeeds. Returns false when the final rmdir reports
   * NO_SUCH_FILE or FAILURE. Other statuses are mapped to channel exceptions as elsewhere.
   */
  override fun rm(): Boolean {
    try {
      return runAndClearLstat {
        try {
          try {
            measureCall({ "$this.sftp.rm()" }) {
              sftp.rm(path)
            }
          }
          catch (notAFileEx: SFTPException) {
            // Any SFTP error from removing the path as a file triggers this retry as a directory.
            // The first error is discarded, so the outcome depends only on rmdir's status. An I/O
            // error that is not an SFTPException skips the retry.
            measureCall({ "$this.sftp.rmdir()" }) {
              sftp.rmdir(path)
            }
          }
          true
        }
        catch (e: SFTPException) {
          SSHJ_LOG.debug("$this.rm(): Got error $e")
          when (e.statusCode) {
            // Example: if rmdir answers NO_SUCH_FILE for a path that is already gone, rm() returns
            // false. A PERMISSION_DENIED status is rethrown instead and becomes
            // SftpChannelPermissionDeniedException in the outer handler.
            Response.StatusCode.NO_SUCH_FILE, Response.StatusCode.FAILURE -> {
              false
            }
            else -> {
              throw e
            }
          }
        }
      }
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * Opens the file for reading and, unlike the writing paths, does not clear the attribute cache.
   */
  override fun inputStream(): InputStream {
    try {
      val sshjHandle = measureCall({ "$this.sftp.open()" }) {
        sftp.open(path)
      }
      return HandleClosingInputStream(sshjHandle,
                                                       sshjHandle.ReadAheadRemoteFileInputStream(10)) // keeps up to 10 reads in flight
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  override fun outputStream(append: Boolean): OutputStream {
    try {
      // Always creates a missing file and opens it for writing. append selects APPEND; otherwise
      // the file is truncated to empty.
      val set = EnumSet.of(OpenMode.CREAT,
                           OpenMode.WRITE,
                           if (append) OpenMode.APPEND else OpenMode.TRUNC)
      // The cache is cleared as soon as the handle is open, before any bytes go through the
      // returned stream.
      return runAndClearLstat {
        val sshjHandle = measureCall({ "$this.sftp.open(${set})" }) {
          sftp.open(path, set)
        }
        // Writing starts at offset 0 with up to 10 unconfirmed write requests outstanding.
        val out = sshjHandle.RemoteFileOutputStream(0, 10)
        HandleClosingOutputStream(out, sshjHandle, out)
      }
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * path stays the same after a successful rename, so later calls on this object address the old
   * location.
   */
  override fun moveTo(newAbsolutePath: String) {
    try {
      runAndClearLstat {
        measureCall({ "$this.sftp.rename($newAbsolutePath)" }) {
          sftp.rename(path, newAbsolutePath)
        }
      }
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path => $newAbsolutePath: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path => $newAbsolutePath: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * Asks the server to resolve the path and returns its answer, without caching it or touching the
   * attribute cache.
   */
  override fun canonicalPath(): String {
    try {
      return measureCall({ "$this.sftp.canonicalize()" }) {
        sftp.canonicalize(this.path())
      }.also { result ->
        SSHJ_LOG.debug("Canonical path of $path is $result")
      }
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * Clears in finally so that success and failure both invalidate the cache. The handler's result
   * or exception passes through unchanged.
   */
  private inline fun <T> runAndClearLstat(handler: () -> T): T {
    try {
      return handler()
    }
    finally {
      lstat.clear()
    }
  }

  /**
   * Lets callers force the next attribute read to go to the server after changes made outside this
   * object.
   */
  override fun clearCachedData() {
    lstat.clear()
  }

  /**
   * Joins with one slash and no normalization: path /home and name a give /home/a. Non-null
   * attributes seed the child's cache.
   */
  private fun resolveChild(name: String, attributes: FileAttributes?) =
    SshjRemoteFileObject(sftp, "$path/$name", ownerName, attributes)

  /**
   * Starts from an empty builder, so setattr carries only the fields that block sets.
   */
  private fun updateAttributes(block: (FileAttributes.Builder) -> Unit) {
    try {
      runAndClearLstat {
        val attributes = FileAttributes.Builder().run {
          block(this)
          build()
        }
        measureCall({ "$this.sftp.setattr(${attributes})" }) { sftp.setattr(path, attributes) }
      }
    }
    catch (e: SFTPException) {
      val errorMessage = "File $path: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) SSHJ_LOG.debug(errorMessage, e)
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> throw SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> throw SftpChannelPermissionDeniedException(errorMessage, e)
        else -> throw SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $path: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * The measureCall labels above begin with this text and append the call name to it.
   */
  override fun toString() = "SshjRemoteFileObject@${hexId(this)}(path $path, owned by $ownerName)"
}
