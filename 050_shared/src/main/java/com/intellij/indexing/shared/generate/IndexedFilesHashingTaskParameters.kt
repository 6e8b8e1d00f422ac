package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.platform.hash.SharedIndexContentHash

/**
 * What decides the content hashes computed for the collected files.
 */
interface IndexedFilesHashingTaskParameters {
  fun isIncludedHashProvider(hash: SharedIndexContentHash): Boolean
}
