package com.intellij.indexing.shared.generate

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.util.containers.ConcurrentBitSet
import java.nio.file.Files

/**
 * Stand-in for the index export engine: the host's indexing builds the index data. This one goes through the files
 * of the chunk and writes their list, one path a line, into the output directory.
 */
object IndexesExporter {
  fun exportIndexesChunk(project: Project, request: IndexesExporterRequest, indicator: ProgressIndicator) {
    val files = mutableListOf<String>()
    val visited = ConcurrentBitSet()
    for (iterator in request.getIndexableFilesIterators()) {
      indicator.checkCanceled()
      iterator.iterateFiles(project, ContentIterator { files += it.path.removePrefix(project.basePath.orEmpty() + "/"); true }, visited)
    }
    Files.createDirectories(request.outputDir)
    val list = Files.write(request.outputDir.resolve(request.namePrefix + "files.txt"), files)
    ConsoleLog.info("${request.chunk} has ${files.size} files to index, listed in $list")
  }
}
