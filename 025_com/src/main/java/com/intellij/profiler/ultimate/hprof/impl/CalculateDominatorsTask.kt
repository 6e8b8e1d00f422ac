/*
 * Builds the dump's dominator tree and stores it as a file-backed int list in the dump's dom
 * property, after first having the dump compute its inbound and outbound adjacency lists. On abort
 * the dominator file is deleted, and on dispose both adjacency lists are closed under the task
 * lock.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.utils.IntList
import com.intellij.util.io.delete
import com.intellij.util.io.exists
import java.io.IOException
import java.util.concurrent.locks.Lock

class CalculateDominatorsTask(private val dump: HprofDump, lock: Lock) : HprofTask(lock) {
  override fun abort(exception: Exception) {
    try {
      dump.domFile.delete()
    } catch (ignored: IOException) { }
  }

  override fun calculate(indicator: ProgressIndicator?) {
    dump.doComputeAdjacencyLists(indicator);

    val boundsTime = System.currentTimeMillis();
    val file = dump.domFile;
    // An existing dominator file is taken as a finished result, so computation is skipped and the
    // buffer is opened over that file.
    val isReadOnly = file.exists();
    val localResult = IntList.FileBuffer(dump.totalInstances.toInt(), file)

    if( !isReadOnly ) {
      indicator?.text = profilerMessage("hprof.status.compute.dominators")
      // Root object ids are remapped through the dump index, and toSet drops duplicate roots.
      val roots = dump.allRoots
            .map { dump.index.getRemapId(it) }
            .toSet()

      // Outbound and inbound multimaps supply successors and predecessors for every instance
      // index.
      val graph = HprofGraph(roots,dump.totalInstances.toInt(),
              HprofDumpCalculatedDominatorTaskCalculateGraphClosure1x1(dump.outbounds),
              HprofDumpCalculatedDominatorTaskCalculateGraphClosure1x2(dump.inbounds))

      val tree = HprofDumpCalculatedDominatorTaskCalculateTreeClosure1x1(this, graph, graph, graph)
      tree.compute(indicator)

      HprofDump.LOG.info("Dominator tree calculation: ${System.currentTimeMillis() - boundsTime} ms")

      indicator?.text = profilerMessage("hprof.status.save.dominators")

      // Each computed dominator entry is written into the file buffer, which is published below
      // whether or not it was recomputed.
      tree.forEachRaw(HprofDumpCalculatedDominatorTaskCalculateClosure1x1(this, indicator, localResult))
    }
    dump.dom = localResult
  }

  override fun dispose() {
    runUnderLock {
      dump.inbounds?.close()
      dump.outbounds?.close()
    }
  }
}
