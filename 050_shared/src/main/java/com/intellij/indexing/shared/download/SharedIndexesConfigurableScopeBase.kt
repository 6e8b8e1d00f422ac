package com.intellij.indexing.shared.download

import com.intellij.openapi.application.ApplicationManager
import com.intellij.ui.layout.Row
import javax.swing.DefaultComboBoxModel

/**
 * The scope of one group of sections ("additional", "public" or "custom") on the settings page.
 */
class SharedIndexesConfigurableScopeBase(val name: String) : SharedIndexesConfigurableScope {
  override fun consentComboBox(row: Row, key: IndexDownloadConsentDecisionKey) {
    val store = ApplicationManager.getApplication().getService(SharedIndexDownloadConsentStore::class.java)
    row.comboBox(
      DefaultComboBoxModel(IndexDownloadConsentDecision.values()),
      { store.decisionFor(key) },
      { store.setDecisionFor(key, it ?: IndexDownloadConsentDecision.UNKNOWN) }
    )
  }
}
