/*
 * Keeps an in-memory lookup of model artifacts listed in an index file fetched through the
 * repository, grouped under a "group:module:type" key. refresh rebuilds the whole map and swaps it
 * in, and the find methods only read the current map, so they return nothing until refresh has
 * run.
 */
package com.intellij.recommenders.java.models

import com.intellij.recommenders.java.util.ArtifactRevisionId
import com.intellij.recommenders.java.util.ModelRevisionId
import com.intellij.recommenders.java.util.Version
import com.intellij.serviceContainer.NonInjectable
import java.nio.file.Files
import kotlin.math.abs

class ModelsIndexImpl
@NonInjectable
constructor(private val repository: ModelsRepository) : ModelsIndex,
                                                        ModelsIndexService {

  constructor() : this(ModelsRepository.getInstance())

  companion object {
    val INDEX = ArtifactRevisionId.of("reserved.recommenders", "index", "", "txt", "0.0.0")
  }

  private var content : Map<String, Set<ArtifactRevisionId>> = emptyMap()

  override fun findOne(request: ModelRevisionId): ArtifactRevisionId? {
    // If two candidates parse to the same version, associateBy keeps the last one.
    val candidates = findAll(request).associateBy { Version.parse(it.revision) }
    val targetVersion = Version.parse(request.revision)
    val closestVersion = findClosestVersion(targetVersion, candidates.keys)
    return closestVersion?.let { candidates[it] }
  }

  override fun findAll(request: ModelRevisionId): Set<ArtifactRevisionId> =
    content["${request.group}:${request.module}:${request.type}"].orEmpty()

  override fun findAll(): List<ArtifactRevisionId> =
    content.values.flatten()

  override fun refresh() {
    val newContent = mutableMapOf<String, MutableSet<ArtifactRevisionId>>()
    repository.refresh(INDEX)
      ?.let { Files.readAllLines(it) }
      ?.map { ArtifactRevisionId.parse(it) }
      ?.forEach {
        newContent.getOrPut("${it.group}:${it.module}:${it.type}") { mutableSetOf() }
          .add(it)
      }
    // If the repository returns no file, the chain stops at null and the index is reset to empty.
    this.content = newContent
  }

  // Ties go to the first candidate with the smallest distance.
  private fun findClosestVersion(startingPoint: Version, candidates: Collection<Version>): Version? {
    return if (candidates.isEmpty()) null
    else candidates.minByOrNull { computeDistance(it, startingPoint) }
  }

  private fun computeDistance(it: Version, startingPoint: Version): Int {
    return abs(toVersionInt(it) - toVersionInt(startingPoint))
  }

  private fun toVersionInt(version: Version): Int {
    // For target 1.2.0 (100200000), candidate 1.1.9 (100100009) is 99991 away and 1.3.0
    // (100300000) is 100000 away, so 1.1.9 wins.
    return version.major * 100000000 + version.minor * 100000 + version.patch
  }
}
