package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.download.SharedIndexBaseId

/**
 * A shared index archive used as the base of a diff index.
 */
class SharedIndexBase(val sharedIndexSha256: String) {
  fun toBaseId(): SharedIndexBaseId = SharedIndexBaseId(sharedIndexSha256)
}
