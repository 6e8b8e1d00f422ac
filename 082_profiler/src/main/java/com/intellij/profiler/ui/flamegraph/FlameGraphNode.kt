package com.intellij.profiler.ui.flamegraph

import java.util.function.IntUnaryOperator

/**
 * A box of the flame graph: its row and its horizontal range, as fractions of the graph's width.
 */
interface FlameGraphNode<out T> {
  val content: T
  val depth: Int
  val start: Double
  val end: Double

  fun mapDepth(transformDepth: IntUnaryOperator): FlameGraphNode<T> =
    DefaultFlameGraphNode(content, start, end, transformDepth.applyAsInt(depth))

  fun contains(value: Double, depth: Int): Boolean = depth == this.depth && value >= start && value < end
}

class DefaultFlameGraphNode<out T>(override val content: T,
                                   override val start: Double,
                                   override val end: Double,
                                   override val depth: Int) : FlameGraphNode<T>
