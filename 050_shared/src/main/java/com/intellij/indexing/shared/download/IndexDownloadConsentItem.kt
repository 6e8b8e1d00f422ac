package com.intellij.indexing.shared.download

/**
 * One stored consent decision.
 */
class IndexDownloadConsentItem {
  var kind: String? = null
  var url: String? = null
  var download: IndexDownloadConsentDecision = IndexDownloadConsentDecision.UNKNOWN

  /**
   * Null when the stored item lacks its kind or URL.
   */
  fun toKey(): IndexDownloadConsentDecisionKey? {
    val kind = kind ?: return null
    val url = url ?: return null
    return IndexDownloadConsentDecisionKey(kind, url)
  }
}
