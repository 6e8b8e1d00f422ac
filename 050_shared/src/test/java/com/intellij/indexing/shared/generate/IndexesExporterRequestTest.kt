/*
 * Checks IndexesExporterRequest's name prefix and its set of hash providers. The default content
 * hash is included without being added. An extra provider counts only after
 * withAdditionalHashProvider, which returns a new request and leaves the original unchanged.
 */
package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.download.SharedIndexCompression
import com.intellij.indexing.shared.platform.hash.DefaultSharedIndexContentHash
import com.intellij.indexing.shared.platform.hash.SharedIndexContentHash
import com.intellij.util.indexing.roots.IndexableFilesIterator
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Paths

class IndexesExporterRequestTest {
  private val chunk = object : IndexChunk {
    override val kind = "jdk"
    // A blank chunk name, so the prefix must leave it out and keep only the kind.
    override val name = " "
    override fun getRootIterators(): List<IndexableFilesIterator> = emptyList()
  }

  private val extraHash = object : SharedIndexContentHash {
    override val providerId = "extra"
  }

  @Test
  fun `the name prefix skips blank parts and extra hashes count only once added`() {
    val request = IndexesExporterRequest(chunk, SharedIndexCompression.XZ, Paths.get("out"), excludeFilesWithHashCollision = true)

    // Kind jdk with a blank name gives shared-index-jdk- and no name part after it.
    assertEquals("shared-index-jdk-", request.namePrefix)
    assertTrue(request.isIncludedHashProvider(DefaultSharedIndexContentHash))
    assertFalse(request.isIncludedHashProvider(extraHash))

    // Adding the same provider twice still yields one id in additionalHashProviderIds.
    val withExtra = request.withAdditionalHashProvider(extraHash).withAdditionalHashProvider(extraHash)
    assertTrue(withExtra.isIncludedHashProvider(extraHash))
    assertEquals(setOf("extra"), withExtra.additionalHashProviderIds)
    // The original request still excludes the provider, so the additions went to a new request.
    assertFalse(request.isIncludedHashProvider(extraHash))
  }
}
