/*
 * Debug action that sends a shared-index-installed notification for the current project's resolved
 * suggestions, using one fixed and one random number.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAwareAction

class SharedIndexDownloadNotificationsDebugAction : DumbAwareAction() {
  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val suggestions = project.service<SharedIndexSuggestionService>().resolveSuggestions()

    service<SharedIndexDownloadNotifications>().notifySharedIndexInstalled(
      project,
      suggestions,
      (358612992L * (1 + 0.4 * Math.random())).toLong(),
      1000L * 42L
    )
  }
}
