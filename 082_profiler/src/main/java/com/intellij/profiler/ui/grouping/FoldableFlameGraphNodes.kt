package com.intellij.profiler.ui.grouping

import com.intellij.profiler.ui.flamegraph.FlameGraphNode
import com.intellij.profiler.ui.flamegraph.FlameGraphNodes

/**
 * The boxes of a flame graph with folding groups: visibleUnfolded holds, per group, the boxes it shows unfolded.
 */
class FoldableFlameGraphNodes(alwaysVisible: Array<FlameGraphNode<*>>, visibleUnfolded: Map<*, *>)
  : FlameGraphNodes(alwaysVisible, visibleUnfolded)
