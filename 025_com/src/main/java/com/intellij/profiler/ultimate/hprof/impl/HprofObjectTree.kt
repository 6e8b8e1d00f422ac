package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.MuiTree
import com.intellij.profiler.ultimate.profilerMessage
import it.unimi.dsi.fastutil.ints.Int2ObjectMap
import it.unimi.dsi.fastutil.ints.IntSet
import java.util.function.IntConsumer

/**
 * Tree of shortest paths from [root] to the objects of the heap dump.
 */
internal class HprofObjectTree(
  val dump: HprofDump,
  val root: HprofObject,
  // Keyed by remap ids instead of object ids; children are converted back
  // to objects by [HprofIndex.getObjectByIndex]. Negative ids mark truncated paths.
  val map: Int2ObjectMap<IntSet>
) : MuiTree<HprofObject> {

  override fun root(): HprofObject = root

  override fun get(instance: HprofObject): List<HprofObject> {
    val objectIndex = dump.index.getRemapId(instance.id)
    // An object with no entry in the map is a leaf.
    val children = map.get(objectIndex) ?: return emptyList()
    val result = ArrayList<HprofObject>()
    children.forEach(IntConsumer {
      // Each negative id becomes its own stub with element count 0, marking a path cut short
      // rather than a real heap object.
      if (it < 0) {
        val msg = profilerMessage("hprof.stub.shortest.paths.truncated")
        result.add(HprofObject.createStub(0, msg))
        return@IntConsumer
      }
      val element = dump.index.getObjectByIndex(it)
      // Indices that resolve to no object are dropped without a placeholder.
      if (element != null) {
        result.add(element)
      }
    })
    return result
  }
}
