/*
 * Defines an SFTP channel for remote file handles, uploads, downloads and a home path. The upload
 * overloads chain downward: each default drops its extra argument and delegates, ending at the
 * abstract four-argument overload that implementations must supply.
 */
package com.intellij.ssh.channels

import com.intellij.ssh.RemoteFileObject
import com.intellij.ssh.SftpChannelException
import com.intellij.ssh.SftpChannelNoSuchFileException
import com.intellij.ssh.SftpChannelPermissionDeniedException
import com.intellij.ssh.SftpProgressTracker
import org.jetbrains.annotations.ApiStatus
import java.io.File
import java.util.function.Predicate

interface SftpChannel : SshChannel {
  fun file(path: String): RemoteFileObject
  fun nonExistentFile(path: String): RemoteFileObject
  fun uploadFileOrDir(
    file: File,
    remoteDir: String,
    relativePath: String,
    progressTracker: SftpProgressTracker?,
    filesFilter: Predicate<File>?
  ) {
    // By default filesFilter is ignored unless an implementation overrides this overload.
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker)
  }

  fun uploadFileOrDir(
    file: File,
    remoteDir: String,
    relativePath: String,
    progressTracker: SftpProgressTracker?,
    filesFilter: Predicate<File>?,
    persistExecutableBit: Boolean
  ) {
    // By default persistExecutableBit is discarded and the call goes to the filtered overload.
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker, filesFilter)
  }

  @Deprecated("Use uploadFileOrDir(File, String, String, SftpProgressTracker?, Predicate<File>?)")
  @ApiStatus.ScheduledForRemoval
  fun uploadFileOrDir(
    file: File,
    remoteDir: String,
    relativePath: String,
    progressTracker: SftpProgressTracker?
  )

  fun uploadFileOrDir(file: File, remoteDir: String, relativePath: String) {
    // Named null arguments resolve to the five-argument overload, which avoids the deprecated one.
    uploadFileOrDir(file, remoteDir, relativePath, progressTracker = null, filesFilter = null)
  }

  @Throws(SftpChannelNoSuchFileException::class, SftpChannelPermissionDeniedException::class, SftpChannelException::class)
  fun downloadFileOrDir(remotePath: String, localPath: String)

  val home: String
}
