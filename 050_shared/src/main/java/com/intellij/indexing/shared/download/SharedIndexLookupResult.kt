package com.intellij.indexing.shared.download

import com.intellij.indexing.shared.platform.api.ChunkDescriptor

/**
 * A chunk found on the feed: where to download it, its id and its size in bytes.
 */
data class SharedIndexLookupResult(
  val url: String,
  val chunkUniqueId: String,
  val size: Long,
  private val baseRequests: List<SharedIndexLookupRequest> = emptyList(),
) : ChunkDescriptor {
  /**
   * The requests for the base chunks that this chunk is a diff against.
   */
  fun resolveBaseRequests(): List<SharedIndexLookupRequest> = baseRequests
}
