/*
 * Holds one thread's timeline: a pivot value plus call tree nodes kept in a map sorted by int key.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap

class JfrThreadTimelineData(
  val pivot: Long,
  val timestamps: Int2ObjectRBTreeMap<CallTreeNode<BaseCallStackElement>>
)
