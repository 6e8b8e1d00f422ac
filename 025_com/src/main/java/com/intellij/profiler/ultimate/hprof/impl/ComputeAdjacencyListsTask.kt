/*
 * Builds inbound and outbound adjacency multimaps for every heap instance, saving them as graph.*
 * files in the dump folder. If both head files exist, the multimaps are reopened from disk.
 * Otherwise one visitor pass over the dump counts references per instance into two temporary count
 * buffers and appends edges to a temporary edges file. The multimaps are then sized from those
 * counts, filled by a second pass over the edges file, and stored on the dump.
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
import com.intellij.util.io.exists
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.locks.Lock

class ComputeAdjacencyListsTask(private val dump: HprofDump, lock: Lock) : HprofTask(lock) {

  /**
   * Every file in the dump folder whose name starts with graph. is removed, so a failed run leaves
   * no partial adjacency data to be reused later.
   */
  override fun abort(exception: Exception) {
    Files.newDirectoryStream(dump.folder).use { stream -> stream.forEach { path ->
      if (path.fileName.toString().startsWith("graph.")) {
        try {
          path.delete()
        } catch (ignored: IOException) {}
      }
    } }
  }

  override fun calculate(indicator: ProgressIndicator?) {
    val direct = HprofDumpComputeAdjacencyListsTaskCalculateDirectClosure1x1(this)
    val reverse = HprofDumpComputeAdjacencyListsTaskCalculateReverseClosure1x1(this)

    val args = direct.apply("head")

    // Both direct and reverse head files must exist for reuse; if either is missing, both maps are
    // rebuilt from the dump.
    if( args.exists() && reverse.apply("head").exists() ) {
      dump.outbounds = IntMultimap(dump.totalInstances.toInt(), direct)
      dump.inbounds = IntMultimap(dump.totalInstances.toInt(), reverse)
    } else {
      indicator?.text = profilerMessage("hprof.status.reverse")
      indicator?.isIndeterminate = false;
      val start = System.currentTimeMillis();


      val edgesFile = dump.folder.resolve("graph.edges");

      val inboundsFiles = dump.folder.resolve("graph.inbounds")
      val outboundsFiles = dump.folder.resolve("graph.outbounds")

      // Per-instance reference counts are kept in buffers opened with the REWRITE_TEMP options,
      // indexed by instance number.
      val inboundsCount = IntList.FileBuffer(dump.totalInstances.toInt(), inboundsFiles, *BBUtils.REWRITE_TEMP)
      val outboundsCount = IntList.FileBuffer(dump.totalInstances.toInt(), outboundsFiles, *BBUtils.REWRITE_TEMP)

      // The first lambda receives the count buffers, while the second also gets the edges
      // collector. When an indicator exists, a progress watcher visitor is passed as well.
      WriteOnceFile(edgesFile).use { collector ->
        dump.accept("Collect references and count",
            ReferenceVisitor(dump.classes, HprofDumpComputeAdjacencyListsTaskCalculateInlinedUseLambda1x1(this, outboundsCount, inboundsCount, indicator), HprofDumpComputeAdjacencyListsTaskCalculateInlinedUseLambda1x2(collector, this, outboundsCount, inboundsCount, indicator)),
          *indicator?.run { arrayOf(ProgressBarWatcherVisitor(dump.path, this, 2)) } ?: emptyArray<HProfVisitor>()
        );
      }
      // Each edge is two 4-byte ints (parent, child), so an 80-byte file holds 10 edges.
      val edgesCount = Files.size(edgesFile) / 8
      // Capacity comes from the total edge count, and the per-node counts fix each node's slot
      // range before any add.
      val outbounds = IntMultimap(
        dump.totalInstances.toInt(),
        edgesCount,
        HprofDumpComputeAdjacencyListsTaskCalculateOutboundsClosure1x1(outboundsCount),
        direct
      )
      val inbounds = IntMultimap(
        dump.totalInstances.toInt(),
        edgesCount,
        HprofDumpComputeAdjacencyListsTaskCalculateInboundsClosure1x1(inboundsCount),
        reverse
      )
      ReadOnceFile(edgesFile).use { collector ->
        var c = edgesCount

        // Each record is read as a parent id followed by a child id, matching the order the read
        // loop expects.
        while (collector.remaining() > 0) {
          indicator?.run { dump.update(this, c++, edgesCount, 2) }
          val parId: Int = collector.int;
          val childId: Int = collector.int;

          // One edge fills both maps: the child goes under the parent in outbounds, and the parent
          // goes under the child in inbounds.
          outbounds.add(parId, childId)
          inbounds.add(childId, parId)
        }
      }

      // The temporary edges file is deleted once both multimaps hold every edge.
      edgesFile.delete()
      val stop = System.currentTimeMillis()
      HprofDump.LOG.info("Total time to collect adjacency list is ${stop - start} ms")

      dump.outbounds = outbounds
      dump.inbounds = inbounds
    }
  }
}
