/*
 * Function object that returns, for each edge, the layout the view's graph holds for it, so
 * layoutTree can map a node's edges to their layouts.
 */
package com.intellij.xdebugger.impl.parallelStacks

import graph.layout.EdgeLayout
import graph.base.Edge2
import graph.base.NodePeer

internal class EdgeLayoutLookup(private val node: NodePeer,
                                                                 private val view: ParallelStacksView,
                                                                 private val activeThreadId: Long) : (Edge2) -> EdgeLayout {
  override fun invoke(it: Edge2): EdgeLayout {
    return view.graph.getEdgeLayout(it)
  }
}
