package com.intellij.ssh.impl.channels

import com.intellij.ssh.RemoteFileObject

/**
 * Where fail-safe file objects get the file objects of the SFTP channel in use, check that theirs still belong to it,
 * and report an I/O or SSH error so that the next call opens a new channel.
 */
interface FileChannelRegistry {
  fun supplyUnderlyingFileObject(path: String): RemoteFileObject

  fun supplyUnderlyingFileObject(file: RemoteFileObject)

  fun checkFileObjectIsValid(file: RemoteFileObject): Boolean

  fun onErrorOccurred()
}
