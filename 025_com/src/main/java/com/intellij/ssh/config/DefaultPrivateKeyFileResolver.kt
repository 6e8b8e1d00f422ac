package com.intellij.ssh.config

import java.io.File

// Resolves a key file name against the bound directory.
internal class DefaultPrivateKeyFileResolver(
  private val directory: File
) : (String) -> File {
  /**
   * An absolute relative path replaces the directory, per File.resolve.
   */
  override fun invoke(relative: String): File = directory.resolve(relative)
}
