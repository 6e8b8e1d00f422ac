package com.intellij.xdebugger.impl.parallelStacks

import graph.base.Edge2
import z.x.O

/** An edge's child node. */
internal object CenteringEdgeChild : (Edge2) -> O {
  override fun invoke(it: Edge2): O = it.f_6()
}
