/*
 * Caches the lstat attributes of one remote path, and holds the instance lock while fetching or
 * clearing them. A successful lookup stores the attributes, and a missing file stores a
 * no-such-file error. Other failures are thrown on every call and are never cached. Both
 * getOrThrow and isFileExist trigger the fetch, and clear resets both fields so the next call asks
 * the server again.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.ssh.SftpChannelException
import com.intellij.ssh.SftpChannelNoSuchFileException
import com.intellij.ssh.SftpChannelPermissionDeniedException
import java.io.IOException
import net.schmizz.sshj.sftp.FileAttributes
import net.schmizz.sshj.sftp.Response
import net.schmizz.sshj.sftp.SFTPClient
import net.schmizz.sshj.sftp.SFTPException

internal class SshjLazyLstatHolder(
  private val sftp: SFTPClient,
  private val path: String,
  private var value: FileAttributes?,
  // When true, the file is treated as nonexistent right away,
  // so `error` is set without issuing an lstat request.
  surelyImaginary: Boolean = false
) {
  /**
   * Holds only a no-such-file exception. The constructor sets one for imaginary files, and the
   * fetch stores one only in that case, so isFileExist can read any non-null error as absence.
   */
  private var error: SftpChannelException? =
    if (surelyImaginary) SftpChannelNoSuchFileException("$path was created as surely imaginary file")
    else null

  /**
   * Issues lstat only when neither field is set, so preset attributes or a cached error skip the
   * round trip. logNoSuchFileError controls whether a missing file is logged at warn. isFileExist
   * passes false because absence is an ordinary answer there.
   */
  private fun fetchAndCacheAttributes(logNoSuchFileError: Boolean) {
    synchronized(this) {
      if (value == null && error == null) {
        try {
          value = try {
            measureCall({ "sftp.lstat(${path})" }) {
              sftp.lstat(path)
            }
          }
          catch (e: SFTPException) {
            val msg = "File $path: ${e.message}"
            when (e.statusCode) {
              Response.StatusCode.PERMISSION_DENIED -> {
                if (SSHJ_LOG.isDebugEnabled) {
                  SSHJ_LOG.debug(msg, e)
                }
                SSHJ_LOG.info(msg)
              }
              Response.StatusCode.NO_SUCH_FILE -> {
                if (SSHJ_LOG.isDebugEnabled) {
                  SSHJ_LOG.debug(msg, e)
                }
                if (logNoSuchFileError) {
                  SSHJ_LOG.warn(msg)
                }
              }
              else -> SSHJ_LOG.warn(msg, e)
            }
            // Each status becomes the matching channel exception. Only the no-such-file one is
            // caught below and cached; permission-denied and the rest leave the method.
            throw when (e.statusCode) {
              Response.StatusCode.NO_SUCH_FILE -> SftpChannelNoSuchFileException(msg, e)
              Response.StatusCode.PERMISSION_DENIED -> SftpChannelPermissionDeniedException(msg, e)
              else -> SftpChannelException(msg, e)
            }
          }
          catch (e: IOException) {
            val msg = "File $path: ${e.message}"
            SSHJ_LOG.warn(msg, e)
            throw SftpChannelException(msg, e)
          }
          SSHJ_LOG.debug("Fetched and cached permissions of $path: $value")
        }
        catch (e: SftpChannelNoSuchFileException) {
          // Caching the absence lets later calls, getOrThrow included, rethrow this same exception
          // with no new lstat until clear is called.
          error = e
        }
      }
      // fetchAndCacheAttributes() may finish normally only if one of {value, error} is not null
      assert((value == null) != (error == null))
    }
  }

  // Drops the cached attributes and error so the next access queries the server again
  fun clear() {
    synchronized(this) {
      if (value != null || error != null) {
        SSHJ_LOG.debug("Clearing permission cache of $path")
        value = null
        error = null
      }
    }
  }

  fun getOrThrow(): FileAttributes {
    fetchAndCacheAttributes(logNoSuchFileError = true)
    // After a normal fetch exactly one field is set, so this returns the attributes or rethrows
    // the cached no-such-file error.
    return value ?: throw error!!
  }

  fun isFileExist(): Boolean {
    fetchAndCacheAttributes(logNoSuchFileError = false)
    // A null error means attributes were fetched. Permission and other failures have already
    // escaped the fetch as exceptions rather than producing false.
    return when (val e = error) {
      null -> true
      is SftpChannelNoSuchFileException -> false
      else -> throw e
    }
  }
}
