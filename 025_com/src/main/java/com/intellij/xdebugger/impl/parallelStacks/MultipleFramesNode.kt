/*
 * Immutable record of thread stacks, next thread ids and frames, tracking one active thread id.
 */
package com.intellij.xdebugger.impl.parallelStacks

data class MultipleFramesNode(val activeThreadId: Long,
                              val stacks: List<StackWithId>,
                              val nextThreadIds: List<Long>,
                              val frames: List<FrameInfo>) {

  /**
   * This is true when some stack has the active thread's id and nextThreadIds lacks it.
   */
  val isLastActiveNode
    get() = stacks.asSequence().map { it.threadId }.contains(activeThreadId) && !nextThreadIds.contains(activeThreadId)

}
