package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.sftp.RemoteFile
import java.io.FilterInputStream
import java.io.InputStream

/**
 * A remote file's input stream that closes the file's handle with it.
 */
internal class HandleClosingInputStream(private val handle: RemoteFile, stream: InputStream) : FilterInputStream(stream) {
  override fun close() {
    handle.use { super.close() }
  }
}
