/*
 * Transfer callbacks that poll for cancellation and report files and byte counts; overriding
 * onFileIgnored is optional.
 */
package com.intellij.ssh

import java.io.File

interface SftpProgressTracker {
  fun isCanceled(): Boolean

  fun onFileCopied(file: File)

  fun onFileIgnored(file: File) {}

  fun onBytesTransferred(count: Long)
}
