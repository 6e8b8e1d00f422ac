package com.intellij.profiler.fileTypes

import com.intellij.openapi.fileTypes.INativeFileType
import com.intellij.openapi.vfs.VirtualFile
import java.io.IOException

/**
 * The file type of a profiler snapshot: the host hands its files to [openFileInAssociatedApplication], which opens them
 * as snapshots instead of in an editor.
 */
abstract class AbstractSnapshotFileType : INativeFileType {
  /** Whether the file starts with the given header; an unreadable file does not. */
  protected fun checkBinaryHeader(header: String, file: VirtualFile): Boolean {
    val expected = header.toByteArray(Charsets.ISO_8859_1)
    return try {
      file.inputStream.use { it.readNBytes(expected.size).contentEquals(expected) }
    }
    catch (e: IOException) {
      false
    }
  }
}
