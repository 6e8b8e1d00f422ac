/*
 * Finds, downloads and installs shared indexes for the suggestions a project provides. Work starts
 * from rescanNow or applySuggestions, which hand a task to the application's
 * SharedIndexDownloadExecutor. processSuggestions then runs four steps in order: build lookup
 * requests, check authentication, resolve indexes and their bases, and download. It stops early
 * when a step yields nothing. Each failure affects only its own item: it is logged and skipped,
 * while ControlFlowException is rethrown so that cancellation still stops the run. Once a login
 * completes, PostAuthSuggestionsApplier calls applySuggestions again.
 */
package com.intellij.indexing.shared.download

import com.google.common.collect.MultimapBuilder
import com.intellij.indexing.shared.message.SharedIndexesBundle
import com.intellij.indexing.shared.platform.api.ChunkDescriptor
import com.intellij.indexing.shared.platform.api.IdeIndexInfrastructureVersion
import com.intellij.indexing.shared.platform.impl.DownloadIndexResult
import com.intellij.indexing.shared.platform.impl.SharedIndexChunkConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.forEachWithProgress
import com.intellij.openapi.progress.mapWithProgress
import com.intellij.openapi.progress.withPushPop
import com.intellij.openapi.project.Project

class SharedIndexDownloadService {
  internal val LOG = logger<SharedIndexDownloadService>()

  /**
   * This is a getter, so the executor service is looked up again from the application on each
   * access.
   */
  private val executor get() = ApplicationManager.getApplication().getService(SharedIndexDownloadExecutor::class.java)

  fun rescanNow(project: Project?) {
    if (!isEnabled || project == null) return

    // A fresh expiration is registered for the project before the rescan is submitted, and it is
    // handed to the RescanTask.
    val expiration = SharedIndexPerProjectTaskExpiration.registerNewTask(project)
    executor.submitPreProgressSync(project, RescanTask(this, expiration, project))
  }

  fun applySuggestions(
    project: Project?,
    suggestions: List<SharedIndexSuggestion>,
  ) {
    if (!isEnabled || suggestions.isEmpty()) return

    // Inside the lambda the receiver is the task context, which is passed on as the
    // DownloadTaskContext.
    executor.submitPreProgressSync(project) {
      val actualSuggestions = mergeSameSuggestions(suggestions)

      doDownloadSharedIndexes(this, project, actualSuggestions)
    }
  }

  internal fun doDownloadSharedIndexes(
    context: DownloadTaskContext,
    project: Project?,
    actualSuggestions: List<SharedIndexSuggestion>,
  ) {
    processSuggestions(context, project, actualSuggestions)
  }

  internal fun mergeSameSuggestions(suggestions: Collection<SharedIndexSuggestion>): List<SharedIndexSuggestion> {
    // associateBy keeps the first position of each id but the last suggestion carrying it. For
    // example, [A1, B, A2] with ids A, B, A becomes [A2, B].
    return suggestions.associateBy { it.sharedIndexId }.values.toList()
  }


  internal fun collectSuggestionsSuitableForDownload(
    project: Project,
  ): List<SharedIndexSuggestion> {
    val history = ApplicationManager.getApplication().getService(SharedIndexDownloadHistoryStore::class.java)

    val suggestionService = project.getService(SharedIndexSuggestionService::class.java)
    val suggestions = suggestionService.resolveSuggestions()

    // Suggestions are split by whether a download still makes sense according to the history
    // store. A key is missing from the map when no suggestion falls on that side.
    val allSuggestions = suggestions.groupBy { history.isDownloadMakeSenseFor(it.sharedIndexId) }

    val actuallyRequestedSuggestions = allSuggestions[true]

    //this suggestions must not be downloaded, as they can be obtained locally
    val alreadyInstalledSuggestions = allSuggestions[false]
    if (alreadyInstalledSuggestions != null) {
      LOG.info(
        "There is no need to download shared indexes for ${alreadyInstalledSuggestions.joinToString()}. "
        + "Similar compatible shared indexes are available locally.")
    }
    // If every suggestion is already covered locally, or there are none, the result is an empty
    // list.
    return actuallyRequestedSuggestions ?: listOf()
  }

  private fun processSuggestions(
    context: DownloadTaskContext,
    project: Project?,
    suggestions: List<SharedIndexSuggestion>,
  ) {
    // Each step uses the output of the one before it. An empty result ends the run before any
    // authentication prompt or visible progress is shown.
    val requests = collectRequests(context.indicator, suggestions)
    if (requests.isEmpty()) return

    initiateAuthIfNeeded(project, requests, context.indicator)

    val indexes = resolveIndexes(context.indicator, requests)
    if (indexes.isEmpty()) return

    // Background progress is shown only once at least one index has been resolved for download.
    context.showBackgroundableProgress()

    downloadAndInstallIndexes(project, context.indicator, indexes)
  }

  private fun collectRequests(
    indicator: ProgressIndicator,
    suggestions: List<SharedIndexSuggestion>,
  ): List<Pair<SharedIndexSuggestion, SharedIndexLookupRequest>> {
    indicator.text = SharedIndexesBundle.message("progress.text.resolving.shared.indexes.requests")

    return suggestions.mapWithProgress(indicator) { suggestion, subcontext ->
      try {
        // If a suggestion has no request, or resolving it throws, the suggestion is dropped by the
        // filterNotNull below.
        suggestion.resolveRequest(subcontext)?.let { suggestion to it }
      }
      catch (e: Throwable) {
        if (e is ControlFlowException) throw e
        LOG.warn("Failed to create for shared index request for $suggestion. ${e.message}", e)
        null
      }
    }.filterNotNull()
  }

  private fun initiateAuthIfNeeded(
    project: Project?,
    requests: List<Pair<SharedIndexSuggestion, SharedIndexLookupRequest>>,
    indicator: ProgressIndicator,
  ) {
    indicator.checkCanceled()

    // Requests whose authId resolves to no auth extension need no login and are left out. The rest
    // are grouped by extension, so each extension is checked once for all the suggestions that
    // depend on it.
    val auths = requests.mapNotNull { (suggestion, request) ->
      val authExtension = resolveIndexDownloadAuthExtension(request.authId) ?: return@mapNotNull null
      authExtension to suggestion
    }.groupBy(keySelector = { (auth) -> auth }, valueTransform = { (_, suggestions) -> suggestions })

    if (auths.isEmpty()) return

    indicator.text = SharedIndexesBundle.message("progress.text.auth")
    auths.entries.forEachWithProgress(indicator) { (auth, suggestions), subIndicator ->
      try {
        subIndicator.text2 = auth.presentableName
        // The applier is the callback for a completed login; it runs applySuggestions again for
        // these suggestions.
        auth.checkAuthenticated(
          SharedIndexesBundle.message("auth.presentable.text"), subIndicator,
          SharedIndexAuthLifetimeHolder.getNextDisposable(project),
          PostAuthSuggestionsApplier(suggestions, this, project)
        )
      }
      catch (t: Throwable) {
        if (t is ControlFlowException) throw t
        LOG.warn("Failed to check for authentication with $auth. ${t.message}", t)
      }
    }
  }

  private fun resolveIndexes(
    indicator: ProgressIndicator,
    requests: List<Pair<SharedIndexSuggestion, SharedIndexLookupRequest>>,
  ): Map<SharedIndexLookupResult, List<SharedIndexSuggestion>> {
    return indicator.withPushPop {
      val ideVersion = IdeIndexInfrastructureVersion.getIdeVersion()
      indicator.text = SharedIndexesBundle.message("progress.text.resolving.shared.indexes.checking")
      indicator.isIndeterminate = false

      // Suggestions that produced equal lookup requests share one lookup.
      val baseRequests = requests.groupBy({ it.second }, { it.first })

      val indexLookup = ApplicationManager.getApplication().getService(SharedIndexLookup::class.java)
      // Linked hash keys keep the order in which results were found. Set values mean a suggestion
      // is listed only once per result.
      val responses = MultimapBuilder.linkedHashKeys().linkedHashSetValues().build<SharedIndexLookupResult, SharedIndexSuggestion>()

      val basesToProcess = ArrayDeque<Pair<SharedIndexLookupRequest, List<SharedIndexSuggestion>>>()

      var processed = 0.0
      for ((lookupRequest, suggestions) in baseRequests) {
        // The denominator grows as bases are queued during this pass. With 2 requests where the
        // first yields 3 bases, the second step shows 1 / (3 + 2) = 0.2.
        indicator.fraction = processed++ / (basesToProcess.size + baseRequests.size)
        try {
          indexLookup.lookupSharedIndex(lookupRequest, ideVersion, indicator)?.also {
            responses.putAll(it, suggestions)

            // Base requests inherit the suggestions of the index that needed them, so the bases
            // are downloaded on behalf of those suggestions.
            basesToProcess.addAll(it.resolveBaseRequests().map { it to suggestions })
          }
        }
        catch (e: Throwable) {
          if (e is ControlFlowException) throw e
          LOG.warn("Failed to lookup for shared index $lookupRequest ($suggestions). ${e.message}", e)
        }
      }

      // From here on, the denominator is fixed at the queue size after the first pass plus the
      // initial request count.
      val loopLength = basesToProcess.size + baseRequests.size
      while (basesToProcess.isNotEmpty()) {
        indicator.fraction = processed++ / loopLength
        // Bases are taken from the front and new ones are added at the back, so bases are resolved
        // breadth-first.
        val (lookupRequest, suggestions) = basesToProcess.removeFirstOrNull() ?: break

        // As in the first pass, a failed lookup is logged and only this base request is skipped.
        val result = try {
          indexLookup.lookupSharedIndex(lookupRequest, ideVersion, indicator)
        }
        catch (e: Throwable) {
          if (e is ControlFlowException) throw e
          LOG.warn("Failed to lookup for shared index $lookupRequest ($suggestions). ${e.message}", e)
          null
        } ?: continue
        // A result found again is not recorded a second time, and its bases are not queued again.
        // This keeps any result from being expanded twice in this pass.
        if (responses.containsKey(result)) continue //no need to keep downloading same index many times

        responses.putAll(result, suggestions)

        basesToProcess.addAll(result.resolveBaseRequests().map { it to suggestions })
      }

      // The multimap becomes a plain map from each result to its suggestions, deduplicated by
      // sharedIndexId.
      responses.entries().groupBy({ it.key }, { it.value }).mapValues {
        mergeSameSuggestions(it.value)
      }
    }
  }

  private fun downloadAndInstallIndexes(
    project: Project?,
    indicator: ProgressIndicator,
    requests: Map<SharedIndexLookupResult, List<SharedIndexSuggestion>>,
  ) {
    indicator.text = SharedIndexesBundle.message("progress.text.resolving.shared.indexes.installing")

    // Results are downloaded in the order set by LookupResultSizeComparator.
    val chunkToSuggestion = requests.entries.sortedWith(LookupResultSizeComparator())
    chunkToSuggestion.forEachWithProgress(indicator) { (lookupResult, suggestions), subIndicator ->
      try {
        LOG.info("Fetching shared index: $lookupResult ($suggestions)")

        val timeBeforeDownload = System.currentTimeMillis()
        // A failed cast or download goes to the catch below and is logged. The loop then moves on
        // to the next result.
        val result = SharedIndexChunkConfiguration.getInstance().downloadIndex(lookupResult as ChunkDescriptor, project, subIndicator)
        // Only a fresh download is recorded and announced; any other outcome skips straight to the
        // next result.
        if (result != DownloadIndexResult.JUST_DOWNLOADED) return@forEachWithProgress

        // The time in milliseconds covers only the downloadIndex call.
        val downloadDuration = System.currentTimeMillis() - timeBeforeDownload

        val downloadHistory = ApplicationManager.getApplication().getService(SharedIndexDownloadHistoryStore::class.java)
        // Every suggestion served by this chunk is marked with the chunk id and size.
        // collectSuggestionsSuitableForDownload later reads this history through
        // isDownloadMakeSenseFor.
        downloadHistory.updateLastDownload(
          suggestions.map { it.sharedIndexId },
          lookupResult.chunkUniqueId,
          lookupResult.size
        )

        ApplicationManager.getApplication().getService(SharedIndexDownloadNotifications::class.java).notifySharedIndexInstalled(
          project,
          suggestions,
          lookupResult.size,
          downloadDuration
        )
      }
      catch (e: Throwable) {
        if (e is ControlFlowException) throw e
        LOG.warn("Failed to download shared index $lookupResult ($suggestions). ${e.message}", e)
      }
    }
  }
}

/**
 * Runs once an auth extension reports a completed login: the suggestions that waited for it are applied again.
 */
internal class PostAuthSuggestionsApplier(
  private val suggestions: List<SharedIndexSuggestion>,
  private val service: SharedIndexDownloadService,
  private val project: Project?,
) : () -> Unit {
  /**
   * This goes back through applySuggestions, so the suggestions are merged again and the whole run
   * starts over.
   */
  override fun invoke() {
    service.applySuggestions(project, suggestions)
  }
}
