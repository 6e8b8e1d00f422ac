package com.intellij.indexing.shared.generate

import com.intellij.util.indexing.roots.IndexableFilesIterator

/**
 * A set of files indexed into one shared index archive.
 */
interface IndexChunk {
  val kind: String
  val name: String

  fun getRootIterators(): List<IndexableFilesIterator>
}
