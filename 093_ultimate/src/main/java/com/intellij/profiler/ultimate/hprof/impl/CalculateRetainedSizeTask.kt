/*
 * Computes per-object retained sizes from the dominator table, then sums them per class. calculate
 * runs the dominator task first; if the index already holds retained sizes, it only redoes the
 * class totals. Otherwise it counts each live object's dominated children, then drains a stack of
 * leaves upward, adding each object's retained size into its dominator's. abort zeros the class
 * totals and clears the index flag unless it was set before this run.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.progress.DumbProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.impl.utils.LiveObjectIterator
import com.intellij.profiler.ultimate.hprof.utils.IntBufferStack
import com.intellij.profiler.ultimate.hprof.utils.IntList
import com.intellij.profiler.ultimate.profilerMessage
import java.util.concurrent.locks.ReentrantLock
import java.util.function.LongToIntFunction

internal class CalculateRetainedSizeTask(private val dump: HprofDump, lock: ReentrantLock) : HprofTask(lock) {
  override fun abort(exception: Exception) {
    if (!wasRetainedSizeCalculated) {
      dump.index.setRetainedSizeCalculated(false)
    }
    dump.classes.forEachClass { _, clazz ->
      clazz.retainedSize_ = 0L
    }
  }

  /**
   * Records whether the index already had retained sizes before this run, so abort can leave the
   * flag as it found it.
   */
  private var wasRetainedSizeCalculated: Boolean = false
  override fun calculate(indicator: ProgressIndicator?) {
    wasRetainedSizeCalculated = dump.index.isRetainedSizeCalculated()
    dump.calculateDominators(indicator)
    indicator?.let { it.text = profilerMessage("hprof.status.compute.retained") }
    indicator?.let { it.isIndeterminate = false }
    dump.classes.forEachClass { _, clazz ->
      clazz.retainedSize_ = 0L
    }
    if (wasRetainedSizeCalculated) {
      doCalculateClassRetainedSize(indicator)
      return
    }
    val start = System.currentTimeMillis()
    indicator?.let { it.fraction = 0.0 }
    indicator?.let { it.isIndeterminate = false }
    val liveObjectIterator = LiveObjectIterator(
      dump.getAllRoots().iterator(),
      dump.totalInstances.toInt(),
      LongToIntFunction { dump.index.getRemapId(it) },
      dump.outbounds)
    var c = 0L
    // Holds -1 until the object is seen, then the number of live objects it directly dominates; a
    // value of 0 marks a leaf of the dominator tree.
    val childCount = IntList.OffHeap(dump.totalInstances.toInt())
    for (i in 0 until childCount.limit()) {
      childCount.put(i, -1)
    }
    var totalLeaves = 0
    while (liveObjectIterator.hasNext()) {
      val id = liveObjectIterator.nextInt()
      dump.index.setRetainedSize(id, dump.index.getShallowSize(id))
      val cur = childCount.get(id)
      // The final count is the same whichever of an object and its child is visited first. For
      // example, if the child comes first, d moves from -1 to 0, and d's own visit then adds 1,
      // giving 1.
      if (cur == -1) {
        totalLeaves++
      }
      childCount.put(id, cur + 1)
      val d = dump.getRawDominator(id)
      if (d >= 0) {
        val nxt = childCount.get(d)
        if (nxt == 0) totalLeaves--
        childCount.put(d, nxt + 1)
      }
      indicator?.let { with(dump) { it.update(c++, multiplier = 2) } }
    }

    // Each push in the draining loop follows a pop, so the stack never holds more than the initial
    // leaf count.
    val leaves = object : IntBufferStack(totalLeaves) {
      override fun create(maximumSize: Int): IntList.OffHeap {
        return IntList.OffHeap(maximumSize)
      }
    }
    for (i in 0 until childCount.limit()) {
      if (childCount.get(i) == 0) {
        leaves.push(i)
      }
    }

    while (!leaves.empty()) {
      val i = leaves.pop()
      // Setting the popped object to -1 keeps it from being pushed again.
      childCount.put(i, childCount.get(i) - 1)
      val d = dump.getRawDominator(i)

      if (d >= 0) {
        dump.index.setRetainedSize(d, dump.index.getRetainedSize(d) + dump.index.getRetainedSize(i))
        childCount.put(d, childCount.get(d) - 1)
        // A dominator is pushed only after all its children have passed their sizes up, so sizes
        // accumulate strictly bottom-up.
        if (childCount.get(d) == 0) {
          leaves.push(d)
        }
      }
    }
    doCalculateClassRetainedSize(indicator?.let { parent ->
      object : DumbProgressIndicator() {
        override fun setFraction(fraction: Double) {
          parent.fraction = 0.5 + fraction / 2
        }
      }
    })
    HprofDump.LOG.info("Retained size computed in " + (System.currentTimeMillis() - start) + " ms")
  }

  private fun doCalculateClassRetainedSize(indicator: ProgressIndicator?) {
    var c = 0L
    dump.index.forEachRecordIndexed { i, _, _, classId, _, retained ->
      var increase = true
      var d = dump.getRawDominator(i)
      var attempts = 5
      // Checks up to five dominators above each object. If one has the same class, the object's
      // size is already inside that ancestor's retained size and is not added again, so a node
      // dominated by another node of its class counts only through the outer one.
      while (d != -1 && increase && --attempts >= 0) {
        increase = classId != dump.index.getClassId(d)
        if (increase) {
          d = dump.getRawDominator(d)
        }
      }
      if (increase) {
        val clazz = dump.classes.get(classId)!!
        clazz.retainedSize_ = (clazz.retainedSize_ ?: 0L) + retained
      }
      indicator?.let { with(dump) { it.update(c++) } }
      true
    }
  }
}
