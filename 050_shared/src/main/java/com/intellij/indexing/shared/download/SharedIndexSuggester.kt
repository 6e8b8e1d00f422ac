package com.intellij.indexing.shared.download

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

/**
 * Lists the shared indexes that a project could use.
 */
interface SharedIndexSuggester {
  fun suggestRequests(project: Project): List<SharedIndexSuggestion>

  companion object {
    val EP_NAME: ExtensionPointName<SharedIndexSuggester> = ExtensionPointName.create("com.intellij.sharedIndexSuggester")
  }
}
