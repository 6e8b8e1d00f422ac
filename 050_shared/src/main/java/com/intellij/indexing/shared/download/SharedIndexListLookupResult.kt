package com.intellij.indexing.shared.download

/**
 * Tells, from a downloaded list, whether a URL of a request is worth a lookup.
 */
fun interface SharedIndexListLookupResult {
  fun testUrl(request: SharedIndexLookupRequest, url: String): SharedIndexUrlDecision
}

internal val rejectAllListLookupResult = SharedIndexListLookupResult { _, _ -> SharedIndexUrlDecision.SKIP }
