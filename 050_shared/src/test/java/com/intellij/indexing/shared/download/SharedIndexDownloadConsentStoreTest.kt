/*
 * Exercises SharedIndexDownloadConsentStore: how decisions are stored per key, how suggestions are
 * filtered by consent, and the stored pause-indexing flag. A suggestion maps to a key through
 * toKey, which is built from its shared index id. The auto-consent system property is cleared
 * after each test so it cannot leak into the others.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.progress.ProgressIndicator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SharedIndexDownloadConsentStoreTest {
  private val key = IndexDownloadConsentDecisionKey("jdk", "https://example.com/jdk")

  /**
   * Builds a suggestion of kind jdk for the given url; only the url varies, so it decides which
   * stored key a suggestion matches.
   */
  private fun suggestion(url: String) = object : SharedIndexSuggestion {
    override val sharedIndexId = SharedIndexId("jdk", url, "1")
    override fun resolveRequest(indicator: ProgressIndicator): SharedIndexLookupRequest? = null
  }

  @AfterEach
  fun tearDown() {
    System.clearProperty("shared.indexes.download.auto.consent")
  }

  @Test
  fun `a later decision replaces the earlier one for the same key`() {
    val store = SharedIndexDownloadConsentStore()
    // The same key passed twice, then decided again, must still leave a single entry holding the
    // last decision, as the size assertion checks.
    store.setDecisionFor(listOf(key, key), IndexDownloadConsentDecision.ALLOWED)
    store.setDecisionFor(key, IndexDownloadConsentDecision.DENIED)

    assertEquals(1, store.state.consentItems.size)
    assertEquals(IndexDownloadConsentDecision.DENIED, store.decisionFor(key))
    assertEquals(listOf(key), store.loadAllDecisions("jdk"))
    // A key that differs only in url has no decision and reads as UNKNOWN.
    assertEquals(IndexDownloadConsentDecision.UNKNOWN, store.decisionFor(key.copy(url = "https://example.com/other")))
  }

  @Test
  fun `only allowed suggestions pass unless every download is allowed`() {
    val store = SharedIndexDownloadConsentStore()
    store.setDecisionFor(key, IndexDownloadConsentDecision.ALLOWED)
    val allowed = suggestion(key.url)
    val unknown = suggestion("https://example.com/unknown")

    assertEquals(listOf(allowed), store.filterAllowed(listOf(allowed, unknown)))

    // With the property set, filterAllowed lets the undecided suggestion through and also records
    // ALLOWED for it, as the check after it shows.
    System.setProperty("shared.indexes.download.auto.consent", "true")
    assertEquals(listOf(allowed, unknown), store.filterAllowed(listOf(allowed, unknown)))
    assertEquals(IndexDownloadConsentDecision.ALLOWED, store.decisionFor(unknown.toKey()))
  }

  @Test
  fun `pausing indexing is stored and falls back to the registry default`() {
    val store = SharedIndexDownloadConsentStore()
    assertEquals(false, store.pauseIndexing)
    store.pauseIndexing = true
    assertEquals(true, store.pauseIndexing)
    // reset drops the stored value, so the flag reads false again.
    store.reset()
    assertEquals(false, store.pauseIndexing)
  }
}
