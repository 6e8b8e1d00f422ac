package com.intellij.indexing.shared.download

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Asks the user about the suggestions whose download was neither allowed nor denied yet.
 */
class IndexDownloadConsentService(private val project: Project) {
  fun askForMoreDownloads(suggestions: List<SharedIndexSuggestion>) {
    val store = service<SharedIndexDownloadConsentStore>()
    val undecided = suggestions.map { it.toKey() }.distinct().filter { store.decisionFor(it) == IndexDownloadConsentDecision.UNKNOWN }
    if (undecided.isEmpty()) return
    // the host asks through a notification; its answer goes to the store through setDecisionFor
    logger<IndexDownloadConsentService>().info("Shared index downloads wait for consent: $undecided")
  }
}
