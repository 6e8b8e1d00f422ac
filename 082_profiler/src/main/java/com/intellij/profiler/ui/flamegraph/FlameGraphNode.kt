package com.intellij.profiler.ui.flamegraph

/**
 * A box of the flame graph: its row and its horizontal range, as fractions of the graph's width.
 */
interface FlameGraphNode<T> {
  val depth: Int
  val start: Double
  val end: Double
}
