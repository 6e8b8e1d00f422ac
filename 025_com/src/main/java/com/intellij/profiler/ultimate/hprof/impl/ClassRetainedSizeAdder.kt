/*
 * Callback that adds one node's retained size to its class total unless a close dominator has the
 * same class, and advances a shared progress counter.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.openapi.progress.ProgressIndicator
import java.util.concurrent.atomic.AtomicReference

internal class ClassRetainedSizeAdder(
  private val calculation: RetainedSizeCalculation,
  private val indicator: ProgressIndicator?,
  private val counter: AtomicReference<Long?>,
) : (Int, Long, Long, Long, Int, Long, Long) -> Boolean
{
  override fun invoke(
    node: Int,
    size: Long,
    offheap: Long,
    classId: Long,
    callstack_id: Int,
    usedHeap: Long,
    retained: Long,
  ): Boolean {
    // the size is not added when one of the next five dominators is an instance of the same class
    var c = true
    var d = calculation.dump.getRawDominator(node)
    var hopes = 5
    // With hopes at 5, the pre-decrement allows at most five dominators to be tested (values 4
    // down to 0), and -1 ends the chain sooner.
    while(d != -1 && c && (--hopes >= 0)) {
      c = classId != calculation.dump.index.getClassId(d)
      if( c )
        d = calculation.dump.getRawDominator(d)
    }
    if( c ) {
      // The class must already be present in the dump's class map, or the non-null assertion
      // throws.
      val clazz = calculation.dump.classes[classId]!!
      clazz.retainedSize_ = (clazz.retainedSize_ ?: 0L) + retained
    }
    // Only when an indicator exists is the processed-node count incremented and reported to the
    // dump.
    indicator?.run {
      val element = counter.get()!!
      counter.set(element + 1)
      calculation.dump.update(this, element)
    }
    return true
  }
}
