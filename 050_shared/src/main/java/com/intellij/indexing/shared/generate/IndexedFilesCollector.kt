/*
 * Collects every file the configured iterators yield, hashes their contents, and then trims that
 * result in two stages: files whose content hashes collide, and hashes already covered by
 * compatible base shared indexes. collectFilesForIndexing drives the pipeline:
 * collectAllFilesForIndexing builds a provider-to-files map, IndexedFilesHashingTask turns it into
 * HashedIndexedFiles, then processDuplicateHashes and processBaseSharedIndexes each return either
 * their input or a newly built HashedIndexedFiles. The optional reporter receives the collision,
 * empty-file and per-index dumps. Steps that change the progress indicator push its state and
 * restore it in finally, so the caller's indicator is left as it was.
 */
package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.message.SharedIndexesBundle
import com.intellij.indexing.shared.platform.api.IdeIndexInfrastructureVersion
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.containers.ConcurrentBitSet
import com.intellij.util.indexing.roots.IndexableFilesIterator
import java.time.Duration
import java.time.Instant

/**
 * The reporter is optional; every dump call is skipped when it is null.
 */
class IndexedFilesCollector(
  private val project: Project,
  private val parameters: IndexedFilesCollectorParameters,
  private val errorsCollector: ErrorsCollector,
  private val reporter: IndexedFilesReporter?,
) {
  /**
   * The stages run in a fixed order, so base selection works on the output of duplicate-hash
   * processing, and the final dumps see the result after both trimming stages.
   */
  fun collectFilesForIndexing(indicator: ProgressIndicator,
                              fileContentLoader: IndexedFileContentLoader): HashedIndexedFiles {
    val startCollecting = Instant.now()
    val providerToFiles = collectAllFilesForIndexing(indicator)
    val timeCollecting = Duration.between(startCollecting, Instant.now())

    LOG.info("All files for indexing (${providerToFiles.values.sumOf { it.size }} in ${providerToFiles.size} providers) " +
             "have been collected in ${StringUtil.formatDuration(timeCollecting)}")

    val startFiltering = Instant.now()
    var indexedFiles: HashedIndexedFiles = IndexedFilesHashingTask(project, parameters, fileContentLoader, errorsCollector).computeFileHashes(indicator, providerToFiles)

    val timeFiltering = Duration.between(startFiltering, Instant.now())

    LOG.info("File filtering and content hashing have been finished in ${StringUtil.formatDuration(timeFiltering)}")

    // process files with duplicate hashes
    var time = System.currentTimeMillis()
    indexedFiles = processDuplicateHashes(indexedFiles, indicator)
    time = System.currentTimeMillis() - time
    LOG.info("Precessing of duplicate hashes took ${StringUtil.formatDuration(time)}")

    // process base shared indexes
    time = System.currentTimeMillis()
    indexedFiles = processBaseSharedIndexes(indexedFiles, indicator)
    time = System.currentTimeMillis() - time
    LOG.info("Precessing of base shared indexes took ${StringUtil.formatDuration(time)}")

    reporter?.dumpEmptyFiles(indexedFiles, indicator)
    reporter?.dumpFilesForIndex(project, indexedFiles, indicator)

    return indexedFiles
  }

  /**
   * Builds a reverse map from hash to the set of keys sharing it. For example, if a and b both
   * hash to h, the map holds h to {a, b}, and both keys are dropped, not just one of them. The
   * early return skips building this map when nobody needs it.
   */
  private fun processDuplicateHashes(files: HashedIndexedFiles,
                                     indicator: ProgressIndicator): HashedIndexedFiles {
    // Check if a report is requested or we need to exclude files with duplicate hashes from the index
    if (reporter == null && !parameters.excludeFilesWithHashCollision) return files

    val reverseHashMap = files.hashes.entries
      .groupBy({ it.value }, { it.key })
      .mapValues { it.value.toHashSet() }
    // A hash backed by a single key is unique, so only groups of two or more count as collisions.
    val filesToSkip = reverseHashMap.filter { it.value.size >= 2 }
    val filesToSkipSet = filesToSkip.values.flatMapTo(HashSet()) { it }

    reporter?.dumpHashCollisionFiles(filesToSkip, indicator)

    LOG.info("Found ${filesToSkipSet.size} files with same hashes using ${filesToSkip.size} unique hashes")

    // When only a report was requested, collisions are dumped and logged but the files are
    // returned unchanged.
    if (!parameters.excludeFilesWithHashCollision) return files

    // Only the hashes map is filtered; byProvider still lists the colliding files.
    return HashedIndexedFiles(
      files.byProvider,
      files.hashes.filterKeys { it !in filesToSkipSet },
      files.usedBases,
      files.usedHashes
    )
  }

  private fun processBaseSharedIndexes(files: HashedIndexedFiles,
                                       indicator: ProgressIndicator): HashedIndexedFiles {
    val oldIndeterminate = indicator.isIndeterminate
    indicator.pushState()

    try {
      // Early returns inside try still run the finally block that restores the indicator.
      val bases = parameters.bases ?: return files
      if (bases.baseIndexes.isEmpty()) return files

      indicator.isIndeterminate = true
      indicator.text = SharedIndexesBundle.message("progress.text.processing.base.shared.indexes")

      val ideVersion = IdeIndexInfrastructureVersion.getIdeVersion()

      // computed lazily and only once
      val allHashes by lazy { files.allHashes }

      val resolvedBases =
        bases.baseIndexes
          .mapNotNull {
            // Any Throwable while loading is logged and this base is skipped, so one broken path
            // does not abort the others.
            val sharedIndex = try {
              loadSharedIndexAsBase(
                it.path,
                ideVersion,
                parameters.tempDir
              )
            }
            catch (t: Throwable) {
              LOG.warn("Failed to load base shared index: ${it.path}. ${t.message}", t)
              return@mapNotNull null
            }

            // check throws outside the surrounding try/catch, so a base that itself has bases
            // aborts the whole collection instead of being skipped.
            check(sharedIndex.metadata.sharedIndexInfo.bases.isEmpty()) {
              "The shared index (${it.path}) with bases is not yet supported as the base"
            }

            // The base index version must match exactly. For the three version maps below, every
            // entry in the base must appear in the IDE with the same version: base {A=3} against
            // IDE {A=3, B=1} passes, while base {A=2} fails.
            if (sharedIndex.metadata.indexInfrastructureVersion.baseIndexes != ideVersion.version.baseIndexes) {
              LOG.warn("Incompatible base metadata from ${it.path}: Base Version differs")
              return@mapNotNull null
            }

            if (!ideVersion.version.fileBasedIndexVersions.entries.containsAll(sharedIndex.metadata.indexInfrastructureVersion.fileBasedIndexVersions.entries)) {
              LOG.warn("Incompatible base metadata from ${it.path}: File based index versions differs")
              return@mapNotNull null
            }

            if (!ideVersion.version.stubIndexVersions.entries.containsAll(sharedIndex.metadata.indexInfrastructureVersion.stubIndexVersions.entries)) {
              LOG.warn("Incompatible base metadata from ${it.path}: Stub index versions differs")
              return@mapNotNull null
            }

            if (!ideVersion.version.stubFileElementTypeVersions.entries.containsAll(sharedIndex.metadata.indexInfrastructureVersion.stubFileElementTypeVersions.entries)) {
              LOG.warn("Incompatible base metadata from ${it.path}: Stub element versions differs")
              return@mapNotNull null
            }

            LOG.info("Loaded base shared index: $sharedIndex")
            return@mapNotNull sharedIndex
          }
          .distinctBy { it.sharedIndexSha256 }
          .sortedByDescending { it.chunks.size }

      if (resolvedBases.isEmpty()) return files

      LOG.info("Resolved ${resolvedBases.size} base shared indexes")

      // drop bases sharing too few hashes with the collected files
      val baseIndexesToConsider = resolvedBases.filter { base ->
        val ratio = base.matchedIndexesRatio(allHashes)
        // For example, a ratio of 0.4 against a minimum of 0.5 drops the base and logs 40%.
        val result = ratio >= bases.minimalBaseIndexHashesIntersectionRatio
        if (!result) {
          LOG.info("Shared index $base has only ${(ratio * 100).toInt()}% of common hashes. Ignored")
        }
        result
      }

      // greedy choose the bases
      var currentFiles: HashedIndexedFiles = files
      // The loop ends when no candidate qualifies. It always terminates, because each pass adds
      // one base to usedBases, and used bases are excluded from later rounds.
      while (true) {
        currentFiles = findBaseWithMaxIntersection(currentFiles, baseIndexesToConsider,
                                                   bases.maximalUnknownHashesAfterIntersectionRatio) ?: break
      }

      LOG.info("Using ${currentFiles.usedBases} as base")

      return currentFiles
    }
    finally {
      indicator.isIndeterminate = oldIndeterminate
      indicator.popState()
    }
  }

  /**
   * Scores each unused candidate by the fraction of the current hashes it leaves unknown, keeps
   * only scores at or below minFactor, and picks the lowest. Example: with 1000 hashes and 200
   * unknown, the score is 0.2, which is accepted when minFactor is 0.3.
   */
  private fun findBaseWithMaxIntersection(base: HashedIndexedFiles,
                                          indexes: List<SharedIndexBase>,
                                          minFactor: Double): HashedIndexedFiles? {
    // If there are no hashes, every score is NaN, so the filter rejects all candidates and the
    // method returns null.
    val allHashes = base.allHashes
    // choose greedy the next candidate
    val (nextBase, score) = indexes
      .filter { it !in base.usedBases }
      .map { it to it.keepOnlyUnknownHashes(allHashes).size.toDouble() / allHashes.size }
      .filter { (_, intersection) -> intersection <= minFactor }
      .minByOrNull { (_, intersection) -> intersection } ?: return null

    LOG.info("Using the next base with intersection score ${(score * 100).toInt()}%: $nextBase")
    // The hashes map shrinks to what the chosen base does not know, while byProvider stays
    // complete.
    return HashedIndexedFiles(
      base.byProvider,
      nextBase.keepOnlyUnknownHashes(base.hashes),
      base.usedBases + nextBase,
      base.usedHashes
    )
  }

  /**
   * Iterates roots one after another; the same visitedFiles bitset is passed to every iterator
   * rather than created per root.
   */
  private fun collectAllFilesForIndexing(indicator: ProgressIndicator): Map<IndexableFilesIterator, Set<VirtualFile>> {
    val oldIndeterminate = indicator.isIndeterminate
    indicator.pushState()
    try {
      indicator.isIndeterminate = true
      indicator.text = SharedIndexesBundle.message("progress.text.collecting.files.to.index")

      val providerToFiles = HashMap<IndexableFilesIterator, Set<VirtualFile>>()
      val visitedFiles = ConcurrentBitSet()
      for (root in parameters.indexableFilesIterators) {
        indicator.text2 = root.rootsScanningProgressText
        val providerFiles = HashSet<VirtualFile>()

        // Returning true tells the ContentIterator to keep iterating.
        root.iterateFiles(project, ContentIterator { file ->
          providerFiles.add(file)
          true
        }, visitedFiles)
        // A root that yields no files still gets an entry with an empty set, so it counts toward
        // the provider total in the log.
        providerToFiles[root] = providerFiles
      }

      return providerToFiles
    }
    finally {
      indicator.isIndeterminate = oldIndeterminate
      indicator.popState()
    }
  }
}
