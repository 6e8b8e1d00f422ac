/*
 * Tells whether a throwable is an I/O or SSH failure, unchecked I/O errors included.
 */
package com.intellij.ssh.impl.channels

import com.intellij.ssh.SshException
import java.io.IOException
import java.io.UncheckedIOException

internal fun Throwable.isIoOrSshException(): Boolean {
  // UncheckedIOException is not an IOException, so it needs its own check.
  return this is IOException
         || this is UncheckedIOException
         || this is SshException
}
