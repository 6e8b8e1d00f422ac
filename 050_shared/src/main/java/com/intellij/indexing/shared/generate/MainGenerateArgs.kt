/*
 * Reads the output and temp directories from the arguments of a generation command and turns them,
 * together with a chunk and metadata, into an export request.
 */
package com.intellij.indexing.shared.generate

import com.intellij.indexing.shared.download.SharedIndexCompression
import com.intellij.indexing.shared.metadata.SharedIndexMetadataInfo
import com.intellij.indexing.shared.util.ArgsParser
import java.io.File

/**
 * The arguments that every index generation command takes.
 */
open class MainGenerateArgs(parser: ArgsParser) {
  val outputDir: File by parser.arg("output", "Directory to write the shared index to").file()
  val tempDir: File by parser.arg("temp", "Directory for temporary files").file()

  /**
   * Compression is fixed to XZ and files with hash collisions are kept; both directories are
   * passed on as paths.
   */
  fun createIndexesExporterRequest(chunk: IndexChunk, metadata: SharedIndexMetadataInfo): IndexesExporterRequest =
    IndexesExporterRequest(
      chunk = chunk,
      compression = SharedIndexCompression.XZ,
      outputDir = outputDir.toPath(),
      excludeFilesWithHashCollision = false,
      additionalMetadata = metadata,
      tempDir = tempDir.toPath(),
    )
}
