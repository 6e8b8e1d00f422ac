package com.intellij.xdebugger.impl.parallelStacks

import z.x.O

/** The priority of the subtree under a node: the priority weights of all its frames, kept per node in [priorities]. */
internal class SubtreePriority(private val layouter: StackTreeLayouter,
                                                private val referenceNodes: Array<O>,
                                                private val priorities: MutableMap<O, Double>) : (O) -> Double {
  override fun invoke(node: O): Double {
    val data = (layouter.referenceGraph.f_48(referenceNodes[node.f_4()]) as? FrameRealizer)?.data
    val own = data?.frames?.sumOf { it.priorityWeight } ?: 0.0
    return (own + node.z_6().asSequence().sumOf { invoke(it.f_6()) }).also { priorities[node] = it }
  }
}
