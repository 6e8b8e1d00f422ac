package com.intellij.indexing.shared.download

import com.intellij.openapi.project.Project
import com.intellij.ui.layout.RowBuilder

/**
 * A section of the shared indexes settings page.
 */
interface SharedIndexSuggesterConfigurable {
  val mode: SharedIndexConfigurableMode

  fun isAvailableFor(project: Project): Boolean

  fun buildProjectPanelPanel(project: Project, scope: SharedIndexesConfigurableScope, builder: RowBuilder)
}
