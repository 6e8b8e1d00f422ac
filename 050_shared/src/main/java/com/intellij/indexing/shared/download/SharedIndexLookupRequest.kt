package com.intellij.indexing.shared.download

import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls

/**
 * What to look up on the shared index feed: the URLs to try, in order.
 */
interface SharedIndexLookupRequest {
  val kind: String

  /**
   * The type of the download auth extension for this feed, or null when it needs none.
   */
  val authId: String?

  val useListJsonIndexToSkipUrls: Boolean

  @get:Nls
  val presentableChunkName: String

  fun indexUrls(): List<@NonNls String>
}
