package com.intellij.indexing.shared.download

import com.intellij.indexing.shared.platform.impl.SharedIndexChunkConfiguration
import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers which chunk was last downloaded for each shared index.
 */
class SharedIndexDownloadHistoryStore {
  private val lastDownloads = ConcurrentHashMap<SharedIndexId, String>()

  /**
   * False only while the chunk last downloaded for this index is still available locally.
   */
  fun isDownloadMakeSenseFor(id: SharedIndexId): Boolean {
    val chunkUniqueId = lastDownloads[id] ?: return true
    return !SharedIndexChunkConfiguration.getInstance().isAvailableChunk(chunkUniqueId)
  }

  fun updateLastDownload(ids: List<SharedIndexId>, chunkUniqueId: String, size: Long) {
    for (id in ids) {
      lastDownloads[id] = chunkUniqueId
    }
  }
}
