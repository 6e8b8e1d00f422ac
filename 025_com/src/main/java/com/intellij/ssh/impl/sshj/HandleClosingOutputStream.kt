package com.intellij.ssh.impl.sshj

import net.schmizz.sshj.sftp.RemoteFile
import java.io.FilterOutputStream
import java.io.OutputStream

/**
 * A remote file's output stream that closes the file's handle with it; writes go to the stream as they are.
 */
internal class HandleClosingOutputStream(
  stream: OutputStream,
  private val handle: RemoteFile,
  private val target: OutputStream,
) : FilterOutputStream(stream) {
  override fun write(b: ByteArray, off: Int, len: Int) {
    target.write(b, off, len)
  }

  override fun close() {
    handle.use { super.close() }
  }
}
