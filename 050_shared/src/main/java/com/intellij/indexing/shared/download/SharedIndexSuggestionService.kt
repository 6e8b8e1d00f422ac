package com.intellij.indexing.shared.download

import com.intellij.openapi.project.Project

/**
 * Collects the suggestions of every registered suggester for one project.
 */
class SharedIndexSuggestionService(private val project: Project) {
  fun resolveSuggestions(): List<SharedIndexSuggestion> =
    SharedIndexSuggester.EP_NAME.extensionList.flatMap { it.suggestRequests(project) }
}
