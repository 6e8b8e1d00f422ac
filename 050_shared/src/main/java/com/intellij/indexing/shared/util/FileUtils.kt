package com.intellij.indexing.shared.util

import java.io.File

/**
 * Deletes the directory with its contents and creates it empty.
 */
fun recreateDir(dir: File): File {
  dir.deleteRecursively()
  dir.mkdirs()
  return dir
}
