/*
 * Builds the object reference graph of a heap dump as two on-disk adjacency multimaps, one for
 * outgoing and one for incoming references, and stores them on the dump. calculate reuses the
 * existing graph.direct and graph.reverse files when both head files exist. Otherwise, a first
 * pass over the dump writes every reference as a parent/child pair to a temporary edges file while
 * counting each object's out- and in-degree. A second pass then reads the edges back into
 * multimaps presized from those counts. abort deletes every graph.* file in the dump folder,
 * ignoring files that cannot be deleted.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.ui.ProgressBarWatcherVisitor
import com.intellij.profiler.ultimate.hprof.utils.BBUtils
import com.intellij.profiler.ultimate.hprof.utils.IntList
import com.intellij.profiler.ultimate.hprof.utils.IntMultimap
import com.intellij.profiler.ultimate.hprof.utils.ReadOnceFile
import com.intellij.profiler.ultimate.hprof.utils.WriteOnceFile
import com.intellij.profiler.ultimate.hprof.visitors.ReferenceVisitor
import com.intellij.util.io.delete
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.locks.ReentrantLock
import java.util.function.Function

internal class ComputeAdjacencyListsTask(
  private val dump: HprofDump,
  lock: ReentrantLock
) : HprofTask(lock) {

  override fun abort(exception: Exception) {
    Files.newDirectoryStream(dump.folder).use { stream ->
      for (path in stream) {
        if (path.fileName.toString().startsWith("graph.")) {
          try {
            path.delete()
          }
          catch (ignore: IOException) {
          }
        }
      }
    }
  }

  override fun calculate(indicator: ProgressIndicator?) {
    val direct = Function<String, Path> { dump.folder.resolve("graph.direct.$it") }
    val reverse = Function<String, Path> { dump.folder.resolve("graph.reverse.$it") }

    // adjacency lists already stored on disk are reused
    val path = direct.apply("head")
    // Both head files must exist; if either one is missing, the lists are rebuilt from scratch.
    if (Files.exists(path) && Files.exists(reverse.apply("head"))) {
      dump.outbounds = IntMultimap(dump.totalInstances.toInt(), direct)
      dump.inbounds = IntMultimap(dump.totalInstances.toInt(), reverse)
      return
    }

    indicator?.text = profilerMessage("hprof.status.reverse")
    indicator?.isIndeterminate = false

    val start = System.currentTimeMillis()
    val edgesFile = dump.folder.resolve("graph.edges")
    val inboundsFiles = dump.folder.resolve("graph.inbounds")
    val outboundsFiles = dump.folder.resolve("graph.outbounds")

    val instances = dump.totalInstances.toInt()
    // Holds one counter per instance, indexed by the remapped ids that the reference visitor
    // reports through dump.index.getRemapId.
    val inboundsCount = IntList.FileBuffer(instances, inboundsFiles, *BBUtils.REWRITE_TEMP)
    val outboundsCount = IntList.FileBuffer(instances, outboundsFiles, *BBUtils.REWRITE_TEMP)

    WriteOnceFile(edgesFile).use { file ->
      val visitors = mutableListOf<HProfVisitor>(
        ReferenceVisitor(dump.classes, { base -> dump.index.getRemapId(base) }, { parId, childId ->
          file.putInt(parId)
          file.putInt(childId)

          // Degrees are needed before the multimaps can be allocated, so each edge increments its
          // parent's out-count and its child's in-count.
          outboundsCount.put(parId, outboundsCount[parId] + 1)
          inboundsCount.put(childId, inboundsCount[childId] + 1)
        }))
      if (indicator != null) {
        visitors += ProgressBarWatcherVisitor(dump.path, indicator, 2)
      }
      dump.accept("Collect references and count", *visitors.toTypedArray())
    }

    // each edge is stored as two int ids
    val edgesCount = Files.size(edgesFile) / 8L
    // The per-object counts let each object's slot be sized before any edge is added.
    val outbounds = IntMultimap(instances, edgesCount, { id -> outboundsCount[id] }, direct)
    val inbounds = IntMultimap(instances, edgesCount, { id -> inboundsCount[id] }, reverse)
    ReadOnceFile(edgesFile).use { file ->
      var c = edgesCount
      while (file.remaining() > 0) {
        if (indicator != null) with(dump) { indicator.update(c++, edgesCount, 2.toByte()) }
        val parId = file.int
        val childId = file.int

        // Each edge is recorded in both directions: the child under its parent for outbounds, and
        // the parent under its child for inbounds.
        outbounds.add(parId, childId)
        inbounds.add(childId, parId)
      }
    }

    // The raw edge list is no longer needed once both multimaps are filled.
    edgesFile.delete()

    val stop = System.currentTimeMillis()
    HprofDump.LOG.info("Total time to collect adjacency list is ${stop - start} ms")

    dump.outbounds = outbounds
    dump.inbounds = inbounds
  }
}
