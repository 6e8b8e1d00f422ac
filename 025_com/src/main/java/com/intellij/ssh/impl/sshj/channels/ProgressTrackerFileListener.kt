package com.intellij.ssh.impl.sshj.channels

import com.intellij.ssh.SftpProgressTracker
import java.io.File
import net.schmizz.sshj.common.StreamCopier

internal class ProgressTrackerFileListener(
  private val progressTracker: SftpProgressTracker,
  private val file: File,
  private val size: Long) : StreamCopier.Listener {

  private var total = 0L

  private var copyNotReported = true

  init {
    // An empty file has no bytes to copy, so no progress is ever reported for it; it counts as
    // copied at once.
    if (size == 0L) {
      progressTracker.onFileCopied(file)
      copyNotReported = false
    }
  }

  override fun reportProgress(newTotal: Long) {
    if (copyNotReported && newTotal > total) {
      progressTracker.onBytesTransferred(newTotal - total)

      total = newTotal
      if (total >= size) {
        progressTracker.onFileCopied(file)
        copyNotReported = false
      }
    }
  }
}
