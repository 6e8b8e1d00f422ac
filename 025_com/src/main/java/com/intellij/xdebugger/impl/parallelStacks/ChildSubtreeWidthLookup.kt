package com.intellij.xdebugger.impl.parallelStacks

import graph.base.Edge2
import z.x.O

/** The width of the subtree under an edge's child node, if computed. */
internal class ChildSubtreeWidthLookup(private val bounds: Map<O, Double>) : (Edge2) -> Double? {
  override fun invoke(it: Edge2): Double? = bounds[it.f_6()]
}
