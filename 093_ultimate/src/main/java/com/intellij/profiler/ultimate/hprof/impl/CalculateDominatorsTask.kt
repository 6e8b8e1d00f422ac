/*
 * Computes each instance's immediate dominator and publishes the table as dump.dom, stored in the
 * file from getDomFile. calculate first builds the adjacency lists. It then either reopens an
 * existing file unchanged or runs DominatorTree over the remapped roots and writes the result.
 * abort deletes the file, and dispose closes both adjacency lists under the task lock.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.utils.BBUtils
import com.intellij.profiler.ultimate.hprof.utils.IntList
import com.intellij.profiler.ultimate.hprof.dom.DominatorTree
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.util.io.delete
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.locks.ReentrantLock
import java.util.function.IntUnaryOperator

internal class CalculateDominatorsTask(private val dump: HprofDump, lock: ReentrantLock) : HprofTask(lock) {
  override fun abort(exception: Exception) {
    try {
      // calculate treats an existing file as a finished result, so a partial file from a failed
      // run must not survive.
      dump.getDomFile().delete()
    } catch (ignored: IOException) {
      // ignore
    }
  }

  override fun calculate(indicator: ProgressIndicator?) {
    dump.doComputeAdjacencyLists(indicator)
    val boundsTime = System.currentTimeMillis()
    val file = dump.getDomFile()
    // If the file already exists, the computation is skipped and its contents are used as they
    // are.
    val isReadOnly = Files.exists(file)
    val localResult = IntList.FileBuffer(dump.totalInstances.toInt(), file)
    if (!isReadOnly) {
      indicator?.let { it.text = profilerMessage("hprof.status.compute.dominators") }
      val graph = HprofGraph(dump.getAllRoots().map { dump.index.getRemapId(it) }.toSet(), dump.totalInstances.toInt(), dump.outbounds::get, dump.inbounds::get)
      val tree = object : DominatorTree<Int>(graph, graph) {
        // Each scratch array the tree requests lives in its own "<name>.tree" file in the dump
        // folder, pre-filled from the generator when one is given.
        override fun alloc(name: String, size: Int, generator: IntUnaryOperator?): IntList {
          val path = dump.folder.resolve("$name.tree")
          return IntList.FileBuffer(size, path, *BBUtils.REWRITE_TEMP).apply {
            generator?.let {
              for (i in 0 until limit()) {
                put(i, generator.applyAsInt(i))
              }
            }
          }
        }
      }

      tree.compute(indicator)
      HprofDump.LOG.info("Dominator tree calculation: " + (System.currentTimeMillis() - boundsTime) + " ms")
      indicator?.let { it.text = profilerMessage("hprof.status.save.dominators") }
      tree.forEachRaw { index, domIndex ->
        indicator?.let { it.fraction = index / dump.totalInstances.toDouble() }
        // Tree indices sit one above instance ids, so index 0 has no instance. For example, tree
        // index 5 with dominator 3 stores 2 at slot 4, and a dominator of 0 is stored as -1.
        if (index > 0) {
          if (domIndex < 1) {
            localResult.put(index - 1, -1)
          }
          else {
            localResult.put(index - 1, domIndex - 1)
          }
        }
      }
    }
    dump.dom = localResult
  }

  override fun dispose() {
    runUnderLock {
      // the adjacency lists are lateinit and may not have been built yet
      try {
        dump.inbounds.close()
      } catch (ignored: UninitializedPropertyAccessException) {
      }
      try {
        dump.outbounds.close()
      } catch (ignored: UninitializedPropertyAccessException) {
      }
    }
  }
}
