/*
 * Adapts java.io.File to java.nio.file.Path as a function object.
 */
package com.intellij.ssh.config

import java.io.File
import java.nio.file.Path

internal object FileToPathConverter : (File) -> Path {
  override fun invoke(file: File): Path = file.toPath()
}
