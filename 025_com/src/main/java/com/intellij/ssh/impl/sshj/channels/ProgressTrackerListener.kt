/*
 * Connects SSHJ transfer callbacks to an SftpProgressTracker. Each subdirectory gets a new
 * listener whose base path is extended by its name. Each file gets a byte-counting listener for
 * its resolved path.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.ssh.SftpProgressTracker
import java.io.File
import net.schmizz.sshj.common.StreamCopier
import net.schmizz.sshj.xfer.TransferListener

internal class ProgressTrackerListener(private val baseDirectory: File, private val progressTracker: SftpProgressTracker) : TransferListener {
  override fun directory(name: String): TransferListener {
    return ProgressTrackerListener(baseDirectory.resolve(name), progressTracker)
  }

  override fun file(name: String, size: Long): StreamCopier.Listener {
    return ProgressTrackerFileListener(progressTracker, baseDirectory.resolve(name), size)
  }
}
