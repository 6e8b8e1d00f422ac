/*
 * Logs a localized notice naming the installed suggestions with their size and duration.
 */
package com.intellij.indexing.shared.download

import com.intellij.indexing.shared.message.SharedIndexesBundle
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project

/**
 * Tells that shared indexes were downloaded; the notice goes to the log.
 */
class SharedIndexDownloadNotifications {
  fun notifySharedIndexInstalled(project: Project?, suggestions: List<SharedIndexSuggestion>, size: Long, durationMillis: Long) {
    // Names are joined with commas by the default separator of joinToString.
    val names = suggestions.joinToString { it.sharedIndexDownloadedPresentableText }
    // Integer division: 5,500,000 bytes show as 5 MB and 2,900 ms as 2 seconds.
    logger<SharedIndexDownloadNotifications>().info(
      SharedIndexesBundle.message("notification.installed", names, size / (1024 * 1024), durationMillis / 1000))
  }
}
