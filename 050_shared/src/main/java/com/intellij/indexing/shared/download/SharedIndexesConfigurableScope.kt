package com.intellij.indexing.shared.download

import com.intellij.ui.layout.Row

/**
 * What a settings section may add to its rows.
 */
interface SharedIndexesConfigurableScope {
  /**
   * A choice bound to the stored download consent for the key.
   */
  fun consentComboBox(row: Row, key: IndexDownloadConsentDecisionKey)
}
