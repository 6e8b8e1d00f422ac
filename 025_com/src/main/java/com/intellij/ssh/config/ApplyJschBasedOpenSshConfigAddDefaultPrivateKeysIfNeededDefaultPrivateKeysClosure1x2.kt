package com.intellij.ssh.config

import java.io.File
import java.nio.file.Path

/**
 * Stateless, so a single object serves every call.
 */
internal object ApplyJschBasedOpenSshConfigAddDefaultPrivateKeysIfNeededDefaultPrivateKeysClosure1x2 : (File) -> Path {
  override fun invoke(file: File): Path = file.toPath()
}
