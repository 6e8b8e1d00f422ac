/*
 * Contract for sources of call-stack samples. buildCallTree groups them into one call tree per
 * thread, and allStacks exposes the raw stacks measured by metric.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.ThreadInfo

interface CallTreeBuilder<ElementType : BaseCallStackElement> {
  val isEmpty: Boolean
  val metric: ValueMetric

  fun buildCallTree(): Map<ThreadInfo, CallTreeNode<ElementType>>

  val allStacks: Iterable<Stack<ElementType>>
}
