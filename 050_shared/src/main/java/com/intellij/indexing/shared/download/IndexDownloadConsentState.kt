package com.intellij.indexing.shared.download

import com.intellij.openapi.components.BaseState

class IndexDownloadConsentState : BaseState() {
  /**
   * "true" or "false" once set; null keeps the registry default.
   */
  var pauseIndexing: String? = null
  val consentItems: MutableList<IndexDownloadConsentItem> = mutableListOf()
}
