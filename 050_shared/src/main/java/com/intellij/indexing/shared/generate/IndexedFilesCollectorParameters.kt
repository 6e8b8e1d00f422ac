package com.intellij.indexing.shared.generate

import com.intellij.util.indexing.roots.IndexableFilesIterator
import java.nio.file.Path

/**
 * What decides the files collected for a shared index.
 */
interface IndexedFilesCollectorParameters {
  val excludeFilesWithHashCollision: Boolean
  val tempDir: Path
  val bases: IndexExporterBases?

  fun getIndexableFilesIterators(): List<IndexableFilesIterator>
}
