package com.intellij.indexing.shared.download

import com.intellij.openapi.progress.ProgressIndicator
import org.jetbrains.annotations.Nls

/**
 * A shared index that a project could use; it becomes a lookup request only when it is resolved.
 */
interface SharedIndexSuggestion {
  val sharedIndexId: SharedIndexId

  @get:Nls
  val sharedIndexConsentNotificationKindPresentableText: String
    get() = sharedIndexId.kind

  @get:Nls
  val sharedIndexDownloadedPresentableText: String
    get() = sharedIndexId.kind

  fun resolveRequest(indicator: ProgressIndicator): SharedIndexLookupRequest?
}
