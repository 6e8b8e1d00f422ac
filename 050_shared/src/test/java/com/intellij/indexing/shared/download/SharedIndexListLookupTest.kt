/*
 * Tests SharedIndexListLookup, which narrows a request's index urls using a list.json.xz file
 * stored beside them. Urls are grouped by their base, which is the url without its last segment.
 * Each base's list is read once and cached. Only urls whose last segment appears in the list's
 * names, under list_version 1, are kept. The shared.indexes.use.cdn.list property is set before
 * each test and cleared after it.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.progress.EmptyProgressIndicator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.tukaani.xz.LZMA2Options
import org.tukaani.xz.XZOutputStream
import java.nio.file.Files
import java.nio.file.Path

class SharedIndexListLookupTest {
  @TempDir
  lateinit var dir: Path

  /**
   * A request with useListJsonIndexToSkipUrls set, offering the given urls in order.
   */
  private fun request(vararg urls: String) = object : SharedIndexLookupRequest {
    override val kind = "jdk"
    override val authId: String? = null
    override val useListJsonIndexToSkipUrls = true
    override val presentableChunkName = "JDK"
    override fun indexUrls() = urls.toList()
  }

  /**
   * Writes text xz-compressed, creating the parent folders first.
   */
  private fun writeXz(file: Path, text: String) {
    Files.createDirectories(file.parent)
    XZOutputStream(Files.newOutputStream(file), LZMA2Options()).use { it.write(text.toByteArray()) }
  }

  @BeforeEach
  fun setUp() {
    System.setProperty("shared.indexes.use.cdn.list", "true")
  }

  @AfterEach
  fun tearDown() {
    System.clearProperty("shared.indexes.use.cdn.list")
  }

  @Test
  fun `urls missing from the list are skipped and a list that cannot be read skips all its urls`() {
    // trimEnd drops any trailing slash, so appending a segment yields a single separator.
    val listed = dir.resolve("listed").toUri().toString().trimEnd('/')
    val unlisted = dir.resolve("unlisted").toUri().toString().trimEnd('/')
    writeXz(dir.resolve("listed/list.json.xz"), """{"list_version": "1", "names": ["abc"]}""")
    val lookup = SharedIndexListLookup()

    // listed/abc is in the names and kept. listed/-17 is not listed and is skipped. The unlisted
    // base has no list file, so its url is skipped too.
    val urls = lookup.collectUrlsToProcess(request("$listed/abc", "$listed/-17", "$unlisted/abc"), EmptyProgressIndicator())

    assertEquals(listOf("$listed/abc"), urls)
    // Two bases were looked up, the readable list and the missing one, and both outcomes are
    // cached.
    assertEquals(2, lookup.cacheSize())
    lookup.invalidateCaches()
    assertEquals(0, lookup.cacheSize())
  }

  @Test
  fun `a list of another version passes no url`() {
    val base = dir.resolve("v2").toUri().toString().trimEnd('/')
    // The names include abc, yet a list_version of 2 leaves no url of this base.
    writeXz(dir.resolve("v2/list.json.xz"), """{"list_version": "2", "names": ["abc"]}""")

    assertEquals(emptyList<String>(), SharedIndexListLookup().collectUrlsToProcess(request("$base/abc"), EmptyProgressIndicator()))
  }

  @Test
  fun `the list base is the url without its last segment`() {
    val lookup = SharedIndexListLookup()
    // The last path segment, 253.2, and the trailing slash are cut off.
    assertEquals("https://example.com/com/foo", lookup.extractListBaseUrl("https://example.com/com/foo/253.2/"))
    // A bare path with no scheme or host yields no base.
    assertNull(lookup.extractListBaseUrl("/plain/"))
    // A url with no derivable base, such as nothing, is dropped. The others are grouped under
    // their base in input order.
    assertEquals(mapOf("https://a/x" to listOf("https://a/x/1", "https://a/x/2")),
                 lookup.groupUrsByListPaths(listOf("https://a/x/1", "nothing", "https://a/x/2")))
  }
}
