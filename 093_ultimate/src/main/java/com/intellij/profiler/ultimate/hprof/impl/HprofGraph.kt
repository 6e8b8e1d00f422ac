/*
 * Presents heap objects 0..totalInstances-1 as a graph with one synthetic node, ROOT, whose
 * successors are the given roots. All other neighbours come from the outbounds and inbounds
 * lookups. As a Remap, it shifts every id up by one so that ROOT takes index 0; for example, node
 * 5 maps to index 6, and index 6 maps back to node 5.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.dom.Graph
import com.intellij.profiler.ultimate.hprof.dom.Remap

class HprofGraph(
    private val roots: Set<Int>,
    private val totalInstances: Int,
    private val outbounds: (Int) -> IntArray,
    private val inbounds: (Int) -> IntArray,
) : Graph<Int>, Remap<Int> {
  override fun root(): Int = ROOT

  /**
   * Adds one to the instance count to account for ROOT.
   */
  override fun size(): Int = totalInstances + 1

  override fun successors(node: Int): Iterator<Int> {
    return if (node == ROOT) {
      roots.iterator()
    }
    else {
      outbounds(node).iterator()
    }
  }

  override fun predecessors(node: Int): Iterator<Int>? {
    if (node == ROOT) {
      return null
    }
    var inbounds = inbounds(node)
    if (roots.contains(node))
      // Root objects also list ROOT as a predecessor, which mirrors ROOT's successors.
      inbounds = inbounds.plus(ROOT)
    return inbounds.iterator()
  }

  override fun iterator(): MutableIterator<Int> {
    return object : MutableIterator<Int> {
      var index: Int = 0

      /**
       * Yields only real objects, so ROOT is never returned.
       */
      override fun hasNext() = index < totalInstances

      override fun next() = index++

      override fun remove() {
        // no-op
      }
    }
  }

  override fun toInt(key: Int): Int {
    return if (key == ROOT) 0 else key + 1
  }

  override fun toObject(index: Int): Int? {
    return if (index < 0) null else if (index == 0) ROOT else index - 1
  }

  companion object {
    const val ROOT = -999
  }

}
