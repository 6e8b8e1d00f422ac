/*
 * Runs one rescan as a download task: it collects suggestions from SharedIndexDownloadService,
 * merges duplicates, asks the project's consent service for more downloads, and keeps only those
 * the consent store allows. If any remain, it queues a DownloadAllowedSuggestionsTask as a child
 * task. That child reaches the service and the project through its parent RescanTask to do the
 * actual download. Each early return ends the rescan without queuing anything.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.project.Project

internal class RescanTask(
  val service: SharedIndexDownloadService,
  val expiration: SharedIndexPerProjectTaskExpiration.Token,
  val project: Project
) : (DownloadTaskContext) -> Unit {
  override fun invoke(context: DownloadTaskContext) {
    // An expired token ends the task before any suggestions are collected.
    if (expiration.isExpired()) return

    val suggestions = try {
      service.collectSuggestionsSuitableForDownload(project)
    }
    catch (t: Throwable) {
      // Control-flow exceptions such as cancellation must propagate; any other failure is logged
      // and only ends this rescan.
      if (t is ControlFlowException) throw t
      service.LOG.warn("Failed to collect suggested shared indexes. ${t.message}", t)
      return
    }
    val merged = service.mergeSameSuggestions(suggestions)
    if (merged.isEmpty()) return
    val consent = project.service<IndexDownloadConsentService>()
    consent.askForMoreDownloads(merged)
    // keep only the suggestions the user allowed to download
    val store = ApplicationManager.getApplication().getService(SharedIndexDownloadConsentStore::class.java)
    val actualSuggestions = store.filterAllowed(merged)
    if (actualSuggestions.isEmpty()) return

    context.queueChildTask(DownloadAllowedSuggestionsTask(this, actualSuggestions))
  }
}

/**
 * The child task of a rescan: downloads the suggestions that the user allowed.
 */
internal class DownloadAllowedSuggestionsTask(
  private val parent: RescanTask,
  private val suggestions: List<SharedIndexSuggestion>,
) : (DownloadTaskContext) -> Unit {
  override fun invoke(context: DownloadTaskContext) {
    parent.service.doDownloadSharedIndexes(context, parent.project, suggestions)
  }
}
