package com.intellij.xdebugger.impl.parallelStacks

/**
 * A frame of the merged tree: the root has no frame, and each child holds the next frame up of the [stacks] passing through it.
 * Threads share a node as long as they share all frames from the bottom of their stacks to it.
 */
class StackTreeNode(val frame: FrameInfo?) {
  val stacks: MutableList<StackWithId> = ArrayList()
  val next: MutableMap<FrameInfo, StackTreeNode> = LinkedHashMap()
}

/** Merges the threads' frames into one tree from their bottom frames up; a node's frame is a top frame if it is one for any of its threads. */
fun toStackTreeNode(traces: Iterable<ThreadStackTrace>): StackTreeNode {
  val root = StackTreeNode(null)
  for (trace in traces) {
    root.stacks.add(trace.stack)
    var node = root
    for (info in trace.frames.reversed()) {
      node = node.next.getOrPut(info) { StackTreeNode(info) }
      node.stacks.add(trace.stack)
      if (info.isTopFrame) node.frame!!.isTopFrame = true
    }
  }
  return root
}
