package com.intellij.indexing.shared.generate

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.util.containers.ConcurrentBitSet
import java.nio.file.Files

/**
 * Stand-in for the index export engine: the host's indexing builds the index data. This one goes through the files
 * of the chunk and makes the output directory.
 */
object IndexesExporter {
  fun exportIndexesChunk(project: Project, request: IndexesExporterRequest, indicator: ProgressIndicator) {
    var files = 0
    val visited = ConcurrentBitSet()
    for (iterator in request.getIndexableFilesIterators()) {
      indicator.checkCanceled()
      iterator.iterateFiles(project, ContentIterator { files++; true }, visited)
    }
    Files.createDirectories(request.outputDir)
    ConsoleLog.info("${request.chunk} has $files files to index into ${request.outputDir}")
  }
}
