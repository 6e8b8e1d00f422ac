/*
 * Pairs an event group's call-tree builder with an optional list of raw stacks, which stays
 * reassignable after construction.
 */
package com.intellij.profiler.ultimate.jfr.events

import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.Stack
import com.intellij.profiler.api.BaseCallStackElement

class JfrSamplingEvents(
  val group: JfrEventGroup,
  val sampling: DummyCallTreeBuilder<BaseCallStackElement>,
  rawStacks: List<Stack<BaseCallStackElement>>? = null
) {
  var rawStacks: List<Stack<BaseCallStackElement>>? = rawStacks
}
