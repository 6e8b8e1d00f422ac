package com.intellij.indexing.shared.download

import com.fasterxml.jackson.databind.node.ArrayNode
import com.intellij.indexing.shared.platform.api.IdeIndexInfrastructureVersion
import com.intellij.openapi.components.service
import com.intellij.openapi.progress.ProgressIndicator

/**
 * Finds the chunk for a request: the first of its URLs whose index.json.xz lists an entry with a
 * "url", a "sha256" and a "size".
 */
class SharedIndexLookup {
  fun lookupSharedIndex(request: SharedIndexLookupRequest,
                        ideVersion: IdeIndexInfrastructureVersion,
                        indicator: ProgressIndicator): SharedIndexLookupResult? {
    for (url in service<SharedIndexListLookup>().collectUrlsToProcess(request, indicator)) {
      val index = service<SharedIndexDownloadJson>().downloadJsonXz(request, url.trim('/') + "/index.json.xz", indicator) ?: continue
      val entries = index.get("entries") as? ArrayNode ?: continue
      for (entry in entries) {
        val chunkUrl = entry.get("url")?.asText() ?: continue
        val sha256 = entry.get("sha256")?.asText() ?: continue
        val size = entry.get("size")?.asLong() ?: continue
        return SharedIndexLookupResult(chunkUrl, sha256, size)
      }
    }
    return null
  }
}
