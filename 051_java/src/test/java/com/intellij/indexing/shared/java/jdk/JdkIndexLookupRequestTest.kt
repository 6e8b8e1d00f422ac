/*
 * Tests JdkIndexLookupRequest's url list, its equality, and the shared index id built for a JDK
 * Sdk. The download base comes from the shared.indexes.jdk.download.url property, which is set
 * before each test and cleared after it. The base without its trailing slash also forms the
 * consent decision key.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.download.IndexDownloadConsentDecisionKey
import com.intellij.indexing.shared.util.sha256
import com.intellij.openapi.projectRoots.Sdk
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class JdkIndexLookupRequestTest {
  @BeforeEach
  fun setUp() {
    System.setProperty("shared.indexes.jdk.download.url", "https://example.com/jdk/")
  }

  @AfterEach
  fun tearDown() {
    System.clearProperty("shared.indexes.jdk.download.url")
  }

  @Test
  fun `the hash url comes before the alias urls, each once`() {
    // The hash url is the base plus the hash. Each alias becomes the base plus a dash and the
    // alias, and the repeated 17 appears only once.
    val request = JdkIndexLookupRequest("corretto-17", "abc", listOf("17.0.2", "17", "17"))

    assertEquals(listOf("https://example.com/jdk/abc", "https://example.com/jdk/-17.0.2", "https://example.com/jdk/-17"), request.indexUrls())
    // Without a hash, only the alias urls remain.
    assertEquals(listOf("https://example.com/jdk/-17"), JdkIndexLookupRequest(aliases = listOf("17")).indexUrls())
    assertEquals(IndexDownloadConsentDecisionKey("jdk", "https://example.com/jdk"), JdkIndexLookupRequest.decisionKey)
  }

  @Test
  fun `requests are equal by hash and aliases alone`() {
    // The name and authId differ from the compared requests, yet equality and hashCode depend only
    // on hash and aliases.
    val request = JdkIndexLookupRequest("a", "abc", listOf("17"), authId = "x")

    assertEquals(request, JdkIndexLookupRequest("b", "abc", listOf("17")))
    assertEquals(request.hashCode(), JdkIndexLookupRequest("b", "abc", listOf("17")).hashCode())
    assertNotEquals(request, JdkIndexLookupRequest("a", "abd", listOf("17")))
    // An empty name still gives JDK as the presentable chunk name.
    assertEquals("JDK", JdkIndexLookupRequest("").presentableChunkName)
  }

  @Test
  fun `a jdk's shared index id names its home and version`() {
    val sdk = object : Sdk {
      override fun getHomePath() = "C:\\jdks\\17"
      override fun getVersionString(): String = throw IllegalStateException("no version")
    }

    // The version is the sha256 of the home path with its backslashes turned into slashes, then #,
    // then the message of the exception thrown by getVersionString.
    val id = sdk.toSharedIndexId()!!

    assertEquals("jdk", id.kind)
    assertEquals("https://example.com/jdk", id.url)
    assertEquals("C:/jdks/17".sha256() + "#no version", id.version)
  }
}
