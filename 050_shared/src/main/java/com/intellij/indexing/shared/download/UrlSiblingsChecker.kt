package com.intellij.indexing.shared.download

/**
 * Passes the URLs right under the list URL whose next path segment is one of the listed names.
 * For example, with list URL "https://example.com/jdk" and names {"abc"}, "https://example.com/jdk/abc" is processed and
 * "https://example.com/jdk/-17" is skipped.
 */
internal class UrlSiblingsChecker(listUrl: String, private val names: Set<String>) : SharedIndexListLookupResult {
  private val base = listUrl.trim('/') + "/"

  override fun testUrl(request: SharedIndexLookupRequest, url: String): SharedIndexUrlDecision {
    val name = url.trim('/').takeIf { it.startsWith(base) }?.removePrefix(base)?.substringBefore('/')
    return if (name != null && name in names) SharedIndexUrlDecision.PROCESS else SharedIndexUrlDecision.SKIP
  }
}
