/*
 * Implements SFTP upload, download and remote file handles on top of an SSHJ SFTP client. An
 * upload builds a canonical remote path and creates the remote directories it needs. It then
 * optionally installs a file filter that also reports skipped files, puts the file, and can copy
 * the owner execute bit. The transfer listener and upload filter live on the client's shared
 * file-transfer object: each upload sets them for its own duration and restores them afterward.
 * Both uploads and downloads log SFTP failures by status code and rethrow them as the channel's
 * own exception types.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.openapi.util.io.FileUtil
import com.intellij.ssh.RemoteFileObject
import com.intellij.ssh.SftpChannelException
import com.intellij.ssh.SftpChannelNoSuchFileException
import com.intellij.ssh.SftpChannelPermissionDeniedException
import com.intellij.ssh.SftpProgressTracker
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ssh.impl.sshj.SSHJ_LOG
import com.intellij.ssh.impl.sshj.SshjRemoteFileObject
import com.intellij.ssh.impl.sshj.SshjSshConnection
import com.intellij.util.PathUtil
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.sftp.FileAttributes
import net.schmizz.sshj.sftp.Response
import net.schmizz.sshj.sftp.SFTPClient
import net.schmizz.sshj.sftp.SFTPException
import net.schmizz.sshj.xfer.FilePermission
import net.schmizz.sshj.xfer.FileSystemFile
import net.schmizz.sshj.xfer.LocalFileFilter
import java.io.File
import java.io.IOException
import java.util.function.Predicate

/**
 * Takes an SFTP client that is already opened; the base class handles the channel itself, its
 * streams and closing.
 */
class SshjSftpChannel(
  sshConnection: SshjSshConnection,
  channel: Channel,
  private val sftp: SFTPClient
) : SshjSshChannel(sshConnection, channel), SftpChannel {
  /**
   * Computed on first access by asking the server to canonicalize an empty path, and cached for
   * the life of the channel.
   */
  override val home: String by lazy { sftp.canonicalize("") }

  override fun uploadFileOrDir(
    file: File,
    remoteDir: String,
    relativePath: String,
    progressTracker: SftpProgressTracker?,
    filesFilter: Predicate<File>?,
    persistExecutableBit: Boolean
  ) {
    // A file with no parent, such as a bare relative name, gives the progress listener the root as
    // its base directory.
    val baseDirectory = file.parentFile ?: File("/")
    withProgressTracker(baseDirectory, progressTracker) {
      try {
        // For example, remoteDir "/srv/app/" and relativePath "lib/a.jar" give
        // "/srv/app/lib/a.jar"; trimming the trailing slash avoids a doubled separator before
        // canonicalization.
        val remotePath = FileUtil.toCanonicalPath("${remoteDir.trimEnd('/')}/$relativePath", '/')
        // A directory is created itself so put can fill it, while for a single file only its
        // parent directory is created.
        sftp.mkdirs(if (file.isDirectory) remotePath else PathUtil.getParentPath(remotePath))
        if (filesFilter != null) {
          // Runs for every local file the transfer visits, and each rejected file is also reported
          // to the tracker as ignored.
          sftp.fileTransfer.uploadFilter = LocalFileFilter { source ->
            if (source is FileSystemFile) {
              val actualFile = source.file
              filesFilter.test(actualFile).also {
                if (!it) {
                  progressTracker?.onFileIgnored(actualFile)
                }
              }
            }
            else {
              // Sources that are not local files cannot be tested with a File predicate, so they
              // are always transferred.
              true
            }
          }
        }
        try {
          sftp.put(FileSystemFile(file), remotePath)
          // Runs after put so that the stat in makeExecutable sees the freshly uploaded remote
          // file.
          if (persistExecutableBit) makeExecutable(file, remotePath)
        }
        finally {
          // Cleared even when put throws, so this filter never applies to a later upload on the
          // same channel.
          sftp.fileTransfer.uploadFilter = null
        }
      }
      catch (e: SFTPException) {
        val errorMessage = "File ${file.absolutePath}: ${e.message}"
        // Permission and missing-file errors log without a stack trace unless debug is on; any
        // other status logs the full exception.
        when (e.statusCode) {
          Response.StatusCode.PERMISSION_DENIED -> {
            if (SSHJ_LOG.isDebugEnabled) {
              SSHJ_LOG.debug(errorMessage, e)
            }
            SSHJ_LOG.info(errorMessage)
          }
          Response.StatusCode.NO_SUCH_FILE -> {
            if (SSHJ_LOG.isDebugEnabled) {
              SSHJ_LOG.debug(errorMessage, e)
            }
            SSHJ_LOG.warn(errorMessage)
          }
          else -> SSHJ_LOG.warn(errorMessage, e)
        }
        // The status code picks the specific exception type, and any other code falls back to the
        // generic channel exception.
        throw when (e.statusCode) {
          Response.StatusCode.NO_SUCH_FILE -> SftpChannelNoSuchFileException(errorMessage, e)
          Response.StatusCode.PERMISSION_DENIED -> SftpChannelPermissionDeniedException(errorMessage, e)
          else -> SftpChannelException(errorMessage, e)
        }
      }
      catch (e: IOException) {
        // I/O failures other than SFTP status errors always become the generic channel exception.
        val errorMessage = "File ${file.absolutePath}: ${e.message}"
        SSHJ_LOG.warn(errorMessage, e)
        throw SftpChannelException(errorMessage, e)
      }
    }
  }

  private fun makeExecutable(file: File, destinationPath: String) {
    // Nothing to do unless the local file is an executable regular file
    if (shouldSetExecutableBit(file)) return

    // lets set executable bit for the new file
    val attributes = sftp.stat(destinationPath)
    // Only the owner execute bit is added, and nothing is sent when the remote file already has
    // it.
    if (!attributes.permissions.contains(FilePermission.USR_X)) {
      val permissions = LinkedHashSet<FilePermission>().apply {
        addAll(attributes.permissions)
        add(FilePermission.USR_X)
      }
      // Every attribute is copied from the stat result, so setattr resends the same times, size,
      // type and owner along with the widened permission set.
      val newAttributes: FileAttributes = FileAttributes.Builder()
        .withAtimeMtime(attributes.atime, attributes.mtime)
        .withPermissions(permissions)
        .withSize(attributes.size)
        .withType(attributes.type)
        .withUIDGID(attributes.uid, attributes.gid).build()
      sftp.setattr(destinationPath, newAttributes)
    }
  }

  override fun uploadFileOrDir(file: File,
                               remoteDir: String,
                               relativePath: String,
                               progressTracker: SftpProgressTracker?,
                               filesFilter: Predicate<File>?) {
    // Both shorter overloads end here, with no executable-bit copying and, from the four-argument
    // form, no filter.
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker, filesFilter, false)
  }

  override fun uploadFileOrDir(file: File, remoteDir: String, relativePath: String, progressTracker: SftpProgressTracker?) {
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker, null)
  }

  override fun uploadFileOrDir(file: File, remoteDir: String, relativePath: String) {
    // Goes to the interface's default implementation instead of this class's overloads.
    super<SftpChannel>.uploadFileOrDir(file, remoteDir, relativePath)
  }

  override fun downloadFileOrDir(remotePath: String, localPath: String) {
    try {
      sftp.fileTransfer.download(remotePath, PatchedFileSystemFile(localPath))
    }
    catch (e: SFTPException) {
      // Failures use the same logging and exception mapping as uploads, but the message names the
      // remote path.
      val errorMessage = "File $remotePath: ${e.message}"
      when (e.statusCode) {
        Response.StatusCode.PERMISSION_DENIED -> {
          if (SSHJ_LOG.isDebugEnabled) {
            SSHJ_LOG.debug(errorMessage, e)
          }
          SSHJ_LOG.info(errorMessage)
        }
        Response.StatusCode.NO_SUCH_FILE -> {
          if (SSHJ_LOG.isDebugEnabled) {
            SSHJ_LOG.debug(errorMessage, e)
          }
          SSHJ_LOG.warn(errorMessage)
        }
        else -> SSHJ_LOG.warn(errorMessage, e)
      }
      throw when (e.statusCode) {
        Response.StatusCode.NO_SUCH_FILE -> SftpChannelNoSuchFileException(errorMessage, e)
        Response.StatusCode.PERMISSION_DENIED -> SftpChannelPermissionDeniedException(errorMessage, e)
        else -> SftpChannelException(errorMessage, e)
      }
    }
    catch (e: IOException) {
      val errorMessage = "File $remotePath: ${e.message}"
      SSHJ_LOG.warn(errorMessage, e)
      throw SftpChannelException(errorMessage, e)
    }
  }

  /**
   * The handle is tagged with this channel's string description.
   */
  override fun file(path: String): RemoteFileObject = SshjRemoteFileObject(sftp, path, toString())

  /**
   * Differs from file only in the extra true flag passed to the handle.
   */
  override fun nonExistentFile(path: String): RemoteFileObject = SshjRemoteFileObject(sftp, path, toString(), true)

  // Installs a listener reporting to the tracker for the duration of the handler, then restores the previous one
  private inline fun <T> withProgressTracker(baseDirectory: File, progressTracker: SftpProgressTracker?, handler: () -> T): T {
    val oldListener = sftp.fileTransfer.transferListener
    try {
      // A null tracker leaves no listener installed while the handler runs.
      sftp.fileTransfer.transferListener = progressTracker?.let { ProgressTrackerListener(baseDirectory, it) }
      return handler()
    }
    finally {
      sftp.fileTransfer.transferListener = oldListener
    }
  }

  companion object {
    fun shouldSetExecutableBit(file: File): Boolean {
      // True for a directory, a missing file or a regular file without execute permission; only an
      // executable regular file gives false.
      return !file.isFile || !file.canExecute()
    }
  }

}
