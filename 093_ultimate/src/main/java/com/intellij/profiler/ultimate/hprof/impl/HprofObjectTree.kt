/*
 * Exposes a precomputed parent-to-children map of remapped object indices as a tree of heap
 * objects rooted at a fixed object.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiTree
import it.unimi.dsi.fastutil.ints.Int2ObjectMap
import it.unimi.dsi.fastutil.ints.IntSet

internal class HprofObjectTree(
  val dump: HprofDump,
  val root: HprofObject,
  val map: Int2ObjectMap<IntSet>
) : MuiTree<HprofObject> {
  override fun root(): HprofObject = root

  override fun get(instance: HprofObject): List<HprofObject> {
    val objectIndex = dump.index.getRemapId(instance.id)
    val children = map[objectIndex] ?: return emptyList()
    return mutableListOf<HprofObject>().apply {
      children.forEach { i ->
        if (i < 0) {
          val msg = profilerMessage("hprof.stub.shortest.paths.truncated")
          add(HprofObject.createStub(0, msg))
        }
        else {
          // Indices that resolve to no object are skipped.
          add(dump.index.getObjectByIndex(i) ?: return@forEach)
        }
      }
    }
  }
}
