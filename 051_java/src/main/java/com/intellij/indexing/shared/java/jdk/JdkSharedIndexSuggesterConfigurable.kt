/*
 * Adds a JDK row to the project's shared-index settings panel, whose combo box edits the consent
 * decision stored under JdkIndexLookupRequest.decisionKey. The suggester works in pre-built mode
 * and reports itself available for every project.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.indexing.shared.download.SharedIndexConfigurableMode
import com.intellij.indexing.shared.download.SharedIndexSuggesterConfigurable
import com.intellij.indexing.shared.download.SharedIndexesConfigurableScope
import com.intellij.indexing.shared.message.SharedIndexesBundle
import com.intellij.openapi.project.Project
import com.intellij.ui.layout.RowBuilder

class JdkSharedIndexSuggesterConfigurable : SharedIndexSuggesterConfigurable {
  override val mode: SharedIndexConfigurableMode = SharedIndexConfigurableMode.PreBuilt

  override fun isAvailableFor(project: Project): Boolean = true

  override fun buildProjectPanelPanel(project: Project, scope: SharedIndexesConfigurableScope, builder: RowBuilder) {
    builder.row(SharedIndexesBundle.message("configuration.section.jdk")) {
      // The scope builds the combo box inside this row, keyed by the JDK decision key.
      scope.consentComboBox(this, JdkIndexLookupRequest.decisionKey)
    }
  }
}
