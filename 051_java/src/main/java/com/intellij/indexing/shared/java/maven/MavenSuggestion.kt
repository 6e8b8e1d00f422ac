/*
 * Wraps one Maven package as a shared-index suggestion, turning it into an index id, bundle-based
 * messages and a lookup request.
 */
package com.intellij.indexing.shared.java.maven

import com.intellij.indexing.shared.download.SharedIndexId
import com.intellij.indexing.shared.download.SharedIndexSuggestion
import com.intellij.indexing.shared.message.SharedIndexesBundle
import com.intellij.openapi.progress.ProgressIndicator

private class MavenSuggestion(private val pkg: MavenPackageId) : SharedIndexSuggestion {
  /**
   * Computed once at construction, unlike the texts below, which are looked up in the bundle on
   * every read.
   */
  override val sharedIndexId: SharedIndexId = MavenSharedIndexes.toSharedIndexId(pkg)
  override val sharedIndexConsentNotificationKindPresentableText: String
    get() = SharedIndexesBundle.message("notification.consent.content.kind.maven")

  override val sharedIndexDownloadedPresentableText: String
    get() = SharedIndexesBundle.message("eventLog.downloaded.maven", pkg.asString())
  /**
   * Ignores the indicator and does no work; it only wraps the package in a lookup request.
   */
  override fun resolveRequest(indicator: ProgressIndicator): MavenLibraryIndexLookupRequest {
    return MavenLibraryIndexLookupRequest(pkg)
  }
  override fun toString(): String = "MavenSuggestion($pkg)"
}
