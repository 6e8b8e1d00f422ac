package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.download.SharedIndexCompression
import com.intellij.indexing.shared.metadata.SharedIndexMetadataInfo
import com.intellij.indexing.shared.platform.api.IndexInfrastructureOs
import com.intellij.indexing.shared.platform.api.IndexInfrastructureVersion
import com.intellij.indexing.shared.platform.hash.DefaultSharedIndexContentHash
import com.intellij.indexing.shared.platform.hash.SharedIndexContentHash
import com.intellij.openapi.application.PathManager
import com.intellij.util.indexing.roots.IndexableFilesIterator
import java.nio.file.Path
import java.nio.file.Paths
import java.util.function.UnaryOperator

/**
 * Describes everything needed to generate a shared index archive or a set of indexes.
 *
 * @param chunk The chunk of files to index.
 * @param compression Compression options for the index archive
 * @param namePrefix The prefix for the indexes. Generated from the [chunk] by default.
 * @param excludeFilesWithHashCollision Do not index a file on cache mismatch.
 * @param filterOutDuplicatesBeforeIndexing Do not emit identical events for two files with different FSRecords ids (for some of the indexers)
 * @param additionalIndexes the IDs of the indexers which are not registered in the platform yet.
 */
data class IndexesExporterRequest @JvmOverloads constructor(
  val chunk: IndexChunk,
  val compression: SharedIndexCompression,
  val outputDir: Path,
  val namePrefix: String = listOf("shared", "index", chunk.kind, chunk.name)
                              .map { it.trim() }
                              .filter { it.isNotEmpty() }
                              .joinToString("-") + "-",
  override val excludeFilesWithHashCollision: Boolean,
  val filterOutDuplicatesBeforeIndexing: Boolean = false,
  val additionalIndexes: Collection<String> = setOf(),
  val noStubTreeFileType: Collection<String> = setOf(),
  val targetIndexedFilesListDump: Path? = null,
  /**
   * List of the OS'es for a target shared index archive.
   * By default, all supported OS'es are included.
   */
  val supportedOs: List<IndexInfrastructureOs> = IndexInfrastructureOs.values().toList(),
  /**
   * Index-related metadata.
   */
  val additionalMetadata: SharedIndexMetadataInfo = SharedIndexMetadataInfo(),
  override val tempDir: Path = Paths.get(PathManager.getTempPath()),
  val testOnlyIndexVersionModifier: UnaryOperator<IndexInfrastructureVersion>? = null,
  /**
   * Bases are used to create diff index archives.
   */
  override val bases: IndexExporterBases? = null,
  val additionalHashProviderIds: Set<String> = emptySet()
) : IndexedFilesCollectorParameters, IndexedFilesHashingTaskParameters {
  // The roots to index come only from the chunk, so the files collected match exactly what the
  // chunk declares.
  override fun getIndexableFilesIterators(): List<IndexableFilesIterator> = chunk.getRootIterators()

  // Default hashes are always included; any other provider is used only if its providerId was
  // added to additionalHashProviderIds, for example through withAdditionalHashProvider.
  override fun isIncludedHashProvider(hash: SharedIndexContentHash): Boolean {
    return hash is DefaultSharedIndexContentHash || hash.providerId in additionalHashProviderIds
  }

  // Returns a new request and leaves this one unchanged, because data-class copy keeps every other
  // field. Adding a provider id that is already present changes nothing, since the ids form a set.
  fun withAdditionalHashProvider(hash: SharedIndexContentHash): IndexesExporterRequest {
    // The default namePrefix is not recomputed here: copy keeps the existing prefix even if it was
    // derived from the chunk.
    return copy(additionalHashProviderIds = (additionalHashProviderIds + hash.providerId).toSet())
  }
}
