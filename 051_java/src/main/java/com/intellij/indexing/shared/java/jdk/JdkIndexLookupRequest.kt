/*
 * Defines a lookup for downloadable JDK shared indexes, keyed by an optional hash and a list of
 * aliases. Candidate URLs are built under a base URL that is read from the registry each time it
 * is used.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.download.IndexDownloadConsentDecisionKey
import com.intellij.indexing.shared.download.SharedIndexLookupRequest
import com.intellij.openapi.util.registry.Registry
import org.jetbrains.annotations.NonNls
import java.util.Objects

data class JdkIndexLookupRequest(
  private val sdkName: String? = null,
  val hash: String? = null,
  val aliases: List<String> = emptyList(),
  override val authId: String? = null,
) : SharedIndexLookupRequest {

  override val kind: String
    get() = KIND

  override val useListJsonIndexToSkipUrls: Boolean
    get() = true

  /**
   * Equality and hashCode ignore sdkName and authId, so requests that differ only in those fields
   * are equal. A null hash is hashed as "0".
   */
  override fun hashCode(): Int = Objects.hash(hash ?: "0", aliases)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is JdkIndexLookupRequest) return false
    return this.hash == other.hash
           && this.aliases == other.aliases
  }

  override val presentableChunkName: String
    get() = sdkName.takeIf { !it.isNullOrEmpty() } ?: "JDK"

  override fun indexUrls(): List<@NonNls String> {
    // With base "b", hash "ab" and aliases ["17", "17"], the result is ["b/ab", "b/-17"]. Each
    // alias gets a dash prefix, and duplicates are dropped while keeping first-seen order.
    val result = sequence {
      if (hash != null) {
        yield("$baseJdkUrl/$hash")
      }
      for (alias in aliases) {
        yield("$baseJdkUrl/-$alias")
      }
    }
    return result.toList().distinct()
  }

  override fun toString(): String {
    return "JdkIndexRequest(sdkName=$sdkName, hash=$hash, aliases=$aliases, kind=$kind)"
  }

  companion object {
    const val KIND : String = "jdk"

    /**
     * Leading and trailing slashes are trimmed, so each URL is joined with exactly one slash.
     */
    val baseJdkUrl: String
      get() = Registry.stringValue("shared.indexes.jdk.download.url").trim('/')

    val decisionKey: IndexDownloadConsentDecisionKey
      get() = IndexDownloadConsentDecisionKey(KIND, baseJdkUrl)
  }
}
