/*
 * Tests SharedIndexDownloadService both end to end and in parts. A rescan gathers suggestions from
 * registered suggesters and keeps only those with an ALLOWED consent. It resolves their lookup
 * requests and downloads the chunks listed in an xz-compressed index.json. Each chunk is checked
 * by size and sha256, and accepted ones are stored and recorded. Other tests cover the
 * shared.indexes.download switch, the merging of repeated suggestions and the smallest-first
 * install order. System properties are cleared after each test, so the next test starts with
 * downloads off.
 */
package com.intellij.indexing.shared.download

import com.intellij.indexing.shared.platform.impl.SharedIndexChunkConfiguration
import com.intellij.indexing.shared.util.sha256
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.tukaani.xz.LZMA2Options
import org.tukaani.xz.XZOutputStream
import java.nio.file.Files
import java.nio.file.Path

class SharedIndexDownloadServiceTest {
  /**
   * TestSuggestion appends its url here each time its request is resolved, so the list shows which
   * suggestions a rescan resolved.
   */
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
    System.clearProperty("idea.system.path")
  }

  @Test
  fun `a consented chunk is downloaded into the chunks folder when its size and sha256 match, and recorded`(@TempDir dir: Path) {
    host.Launcher.load()
    System.setProperty("shared.indexes.download", "true")
    // Points the system path into the temp folder, so a downloaded chunk lands under
    // system/shared-index-chunks, where the assertions look.
    System.setProperty("idea.system.path", dir.resolve("system").toString())
    Files.writeString(dir.resolve("good.ijx"), "chunk")
    // good.ijx holds the 5 bytes its entry lists and hashes to the listed sha256. bad.ijx is 7
    // bytes and its entry lists the hash of another text, so it fails both checks.
    Files.writeString(dir.resolve("bad.ijx"), "changed")
    val feed = mapOf("good" to "chunk".sha256(), "bad" to "wrong".sha256())
    for ((name, sha) in feed) {
      // For each name, writes name/index.json.xz: xz-compressed JSON with one entry giving the
      // chunk file's url, the expected sha256 and a size of 5.
      XZOutputStream(Files.newOutputStream(Files.createDirectories(dir.resolve(name)).resolve("index.json.xz")), LZMA2Options()).use {
        it.write("""{"entries": [{"url": "${dir.resolve("$name.ijx").toUri()}", "sha256": "$sha", "size": 5}]}""".toByteArray())
      }
    }
    // Each suggestion's url is the folder that holds its index.json.xz. Its request offers that
    // folder as the only index url, with the list lookup turned off.
    val suggestions = feed.keys.map { name ->
      object : SharedIndexSuggestion {
        override val sharedIndexId = SharedIndexId("test", dir.resolve(name).toUri().toString(), "1")
        override fun resolveRequest(indicator: ProgressIndicator) = object : SharedIndexLookupRequest {
          override val kind = "test"
          override val authId: String? = null
          override val useListJsonIndexToSkipUrls = false
          override val presentableChunkName = name
          override fun indexUrls() = listOf(sharedIndexId.url)
        }
      }
    }
    host.Registry.addExtension(SharedIndexSuggester.EP_NAME.name, object : SharedIndexSuggester {
      override fun suggestRequests(project: Project) = suggestions
    })
    val app = ApplicationManager.getApplication()
    // Every suggestion is allowed, so the outcome rests only on the download checks.
    suggestions.forEach { app.getService(SharedIndexDownloadConsentStore::class.java).setDecisionFor(it.toKey(), IndexDownloadConsentDecision.ALLOWED) }

    app.getService(SharedIndexDownloadService::class.java).rescanNow(object : Project {})

    // An accepted chunk is stored with its sha256 as the file name.
    assertEquals("chunk", Files.readString(dir.resolve("system/shared-index-chunks/${"chunk".sha256()}")))
    assertTrue(SharedIndexChunkConfiguration.getInstance().isAvailableChunk("chunk".sha256()))
    assertFalse(SharedIndexChunkConfiguration.getInstance().isAvailableChunk("wrong".sha256()))
    val history = app.getService(SharedIndexDownloadHistoryStore::class.java)
    // After the rescan the good suggestion needs no new download, while the rejected one still
    // does.
    assertFalse(history.isDownloadMakeSenseFor(suggestions[0].sharedIndexId), "the good chunk is found locally")
    assertTrue(history.isDownloadMakeSenseFor(suggestions[1].sharedIndexId))
  }

  @Test
  fun `a rescan resolves only the suggestions whose download the user allowed`() {
    System.setProperty("shared.indexes.download", "true")
    val allowed = TestSuggestion("allowed")
    val undecided = TestSuggestion("undecided")
    val denied = TestSuggestion("denied")
    host.Registry.addExtension(SharedIndexSuggester.EP_NAME.name, object : SharedIndexSuggester {
      // The allowed suggestion is listed twice yet resolved only once; the undecided and denied
      // ones are not resolved at all.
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
    // shared.indexes.download is not set in this test, so the rescan must resolve nothing.
    ApplicationManager.getApplication().getService(SharedIndexDownloadService::class.java).rescanNow(object : Project {})
    assertEquals(emptyList<String>(), resolved)
  }

  @Test
  fun `repeated suggestions keep the last one at the place of the first`() {
    val first = TestSuggestion("a")
    val other = TestSuggestion("b")
    val last = TestSuggestion("a")
    // first and last share a url, so they count as the same suggestion; the merged list puts last
    // where first stood, followed by other.
    val merged = SharedIndexDownloadService().mergeSameSuggestions(listOf(first, other, last))
    assertEquals(listOf(last, other), merged)
  }

  @Test
  fun `chunks are installed smallest first`() {
    val big = SharedIndexLookupResult("https://example.com/big", "big", 300)
    val small = SharedIndexLookupResult("https://example.com/small", "small", 10)
    // The comparator orders map entries by the lookup result's size, 10 before 300, whatever the
    // entry values.
    val sorted = mapOf(big to 1, small to 2).entries.sortedWith(LookupResultSizeComparator())
    assertEquals(listOf(small, big), sorted.map { it.key })
  }
}
