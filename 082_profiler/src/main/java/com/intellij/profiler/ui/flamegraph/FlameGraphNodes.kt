package com.intellij.profiler.ui.flamegraph

/**
 * The laid-out boxes of a flame graph: those always shown, and per folded group the boxes shown when it is unfolded.
 */
open class FlameGraphNodes(val alwaysVisible: Array<FlameGraphNode<*>>, val visibleUnfolded: Map<*, *>) {
  open val visibleNodes: List<FlameGraphNode<*>>
    get() = alwaysVisible.asList()
}
