/*
 * Decides which shared index URLs to skip by checking them against a list.json.xz file published
 * under each URL's parent path. collectUrlsToProcess groups URLs by that parent and gets a list
 * lookup for each parent through lookupListFor. It then drops every URL whose lookup answers SKIP.
 * Lookups are cached per list URL until invalidateCaches clears them. A missing or invalid list
 * yields a reject-all lookup.
 */
package com.intellij.indexing.shared.download

import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.common.annotations.VisibleForTesting
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.registry.Registry
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap

@Service
class SharedIndexListLookup {
  private val LOG = Logger.getInstance(SharedIndexListLookup::class.java)
  private val cache = ListLookupCache()

  /**
   * URLs with no extractable list base are dropped here, so they never reach the skip check and
   * collectUrlsToProcess keeps them.
   */
  fun groupUrsByListPaths(urls: List<String>): Map<String, List<String>> =
    urls.mapNotNull {
      val listBase = extractListBaseUrl(it) ?: return@mapNotNull null
      listBase to it
    }.groupBy({ it.first }, { it.second })

  fun collectUrlsToProcess(request: SharedIndexLookupRequest, indicator: ProgressIndicator): List<String> =
    request.indexUrls().let { urls ->
      if (!request.useListJsonIndexToSkipUrls || !Registry.`is`("shared.indexes.use.cdn.list")) return@let urls

      val checkBases = groupUrsByListPaths(urls)
      val skipUrls = HashSet<String>()
      for ((listBase, urls) in checkBases) {
        val lookup = lookupListFor(request, indicator, listBase)
        for (url in urls) {
          if (lookup.testUrl(request, url) == SharedIndexUrlDecision.SKIP) {
            skipUrls += url
            LOG.debug("Shared index download URL $url is not listed, will be skipped")
          }
        }
      }
      urls.filterNot { it in skipUrls }
    }

  /**
   * @param url the URL to an index branch. Example 1: "https://example.com/com/foo/bar/intellij.idea.ultimate/253.2". Example 2 "https://example.com/intellij.idea.ultimate.info"
   * @return the URL to the list index. Example 1: "https://example.com/com/foo/bar/intellij.idea.ultimate". Example 2: "https://example.com"
   */
  fun extractListBaseUrl(url: String): String? {
    val url = url.trim('/')
    val idx = url.lastIndexOf('/')
      .takeIf { it > 0 && it + 1 != url.length }
      ?: return null
    return url.substring(0, idx).trim('/')
  }

  fun invalidateCaches() = cache.invalidateCaches()

  @VisibleForTesting
  fun cacheSize(): Int = cache.cacheSize()

  fun lookupListFor(request: SharedIndexLookupRequest, indicator: ProgressIndicator, listUrl: String): SharedIndexListLookupResult {
    // computeIfAbsent stores whatever this block returns, including the reject-all result after a
    // failed download, so that list URL is not fetched again until invalidateCaches.
    val entry = cache.lookupOrCompute(ListLookupRequest(listUrl), indicator) {
      val lookupUrl = listUrl.trim('/') + "/list.json.xz"
      val json = service<SharedIndexDownloadJson>().downloadJsonXz(request, lookupUrl, indicator)
      val checker = if (json == null) {
        LOG.info("Failed to download the list of allowed URLs from $lookupUrl. It looks like there is no internet connection. The $request is skipped")
        rejectAllListLookupResult
      }
      else {
        parseListJson(lookupUrl, request, json)
          ?.takeIf { it.isNotEmpty() }
          ?.let { UrlSiblingsChecker(listUrl, it) }
        ?: run {
          LOG.debug("Invalid data is downloaded as the list of allowed URLs from $lookupUrl. The $request is skipped")
          rejectAllListLookupResult
        }
      }
      ListLookupCacheEntry(computed = now, checker)
    }
    // A missing entry or a null checker also falls back to rejecting every URL.
    return entry?.checker ?: rejectAllListLookupResult
  }

  private fun parseListJson(
    lookupUrl: String,
    request: SharedIndexLookupRequest,
    json: ObjectNode,
  ): Set<String>? {
    // Only list_version "1" is accepted; a missing or different version returns null, which
    // lookupListFor turns into reject-all.
    if (json.get("list_version")?.asText() != "1") {
      LOG.trace("List Index data version mismatch. The current version is ${json.get("list_version")?.asText()} in $lookupUrl for $request")
      return null
    }
    // A names field that is absent or not an array falls through to the null return; duplicate
    // names collapse into the set.
    json.get("names")
      ?.let { it as? ArrayNode }
      ?.mapNotNull { it.asText() }
      ?.toSet()
      ?.let { return it }
    LOG.trace("Index data format is incomplete. Missing 'entries' element in $lookupUrl for $request")
    return null
  }

  private data class ListLookupRequest(val listUrl: String)
  private data class ListLookupCacheEntry(val computed: Instant, val checker: SharedIndexListLookupResult?)

  private val now: Instant get() = Instant.now()

  /**
   * Keeps one list lookup per list URL until the caches are invalidated.
   */
  private class ListLookupCache {
    private val entries = ConcurrentHashMap<ListLookupRequest, ListLookupCacheEntry>()

    fun lookupOrCompute(key: ListLookupRequest, indicator: ProgressIndicator, compute: () -> ListLookupCacheEntry): ListLookupCacheEntry? {
      // Cancellation is checked before the map is touched; once computeIfAbsent runs the download,
      // other callers for the same key wait for it to finish.
      indicator.checkCanceled()
      return entries.computeIfAbsent(key) { compute() }
    }

    fun invalidateCaches() = entries.clear()

    fun cacheSize(): Int = entries.size
  }
}
