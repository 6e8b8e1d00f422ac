package com.intellij.indexing.shared.download

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SharedIndexDownloadServiceTest {
  private val resolved = mutableListOf<String>()

  private inner class TestSuggestion(name: String) : SharedIndexSuggestion {
    override val sharedIndexId = SharedIndexId("test", "https://example.com/$name", "1")

    override fun resolveRequest(indicator: ProgressIndicator): SharedIndexLookupRequest? {
      resolved += sharedIndexId.url
      return null
    }
  }

  @AfterEach
  fun tearDown() {
    System.clearProperty("shared.indexes.download")
  }

  @Test
  fun `a rescan resolves only the suggestions whose download the user allowed`() {
    System.setProperty("shared.indexes.download", "true")
    val allowed = TestSuggestion("allowed")
    val undecided = TestSuggestion("undecided")
    val denied = TestSuggestion("denied")
    host.Registry.addExtension(SharedIndexSuggester.EP_NAME.name, object : SharedIndexSuggester {
      override fun suggestRequests(project: Project) = listOf(allowed, undecided, denied, allowed)
    })
    val app = ApplicationManager.getApplication()
    val store = app.getService(SharedIndexDownloadConsentStore::class.java)
    store.setDecisionFor(allowed.toKey(), IndexDownloadConsentDecision.ALLOWED)
    store.setDecisionFor(denied.toKey(), IndexDownloadConsentDecision.DENIED)

    app.getService(SharedIndexDownloadService::class.java).rescanNow(object : Project {})

    assertEquals(listOf("https://example.com/allowed"), resolved)
  }

  @Test
  fun `nothing is rescanned while downloads are off`() {
    host.Registry.addExtension(SharedIndexSuggester.EP_NAME.name, object : SharedIndexSuggester {
      override fun suggestRequests(project: Project) = listOf(TestSuggestion("off"))
    })
    ApplicationManager.getApplication().getService(SharedIndexDownloadService::class.java).rescanNow(object : Project {})
    assertEquals(emptyList<String>(), resolved)
  }

  @Test
  fun `repeated suggestions keep the last one at the place of the first`() {
    val first = TestSuggestion("a")
    val other = TestSuggestion("b")
    val last = TestSuggestion("a")
    val merged = SharedIndexDownloadService().mergeSameSuggestions(listOf(first, other, last))
    assertEquals(listOf(last, other), merged)
  }

  @Test
  fun `chunks are installed smallest first`() {
    val big = SharedIndexLookupResult("https://example.com/big", "big", 300)
    val small = SharedIndexLookupResult("https://example.com/small", "small", 10)
    val sorted = mapOf(big to 1, small to 2).entries.sortedWith(SharedIndexDownloadServiceDownloadAndInstallIndexesInlinedSortedByClosure())
    assertEquals(listOf(small, big), sorted.map { it.key })
  }
}
