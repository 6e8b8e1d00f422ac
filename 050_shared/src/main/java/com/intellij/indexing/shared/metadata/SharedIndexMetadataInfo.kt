package com.intellij.indexing.shared.metadata

import com.intellij.indexing.shared.download.SharedIndexBaseId
import com.intellij.indexing.shared.generate.SharedIndexBase

/**
 * Information collected for the sake of shared index metadata.
 *
 * This class is not guaranteed to be complete! All fields could have default values.
 */
data class SharedIndexMetadataInfo(
  val jdkAliases: List<String> = emptyList(),
  val jdkHash: String? = null,
  val projectId: String? = null,
  val projectVcsCommitId: String? = null,
  val mavenPackage: String? = null,
  val mavenIncludedPackages: Set<String> = emptySet(),
  val bases: Set<SharedIndexBaseId> = emptySet()
) {
  /**
   * Creates a copy whose bases are the current ones plus the provided bases
   */
  fun includeBases(bases: Collection<SharedIndexBase>): SharedIndexMetadataInfo = copy(bases = this.bases.union(bases.map { it.toBaseId() }))
}
