package com.intellij.xdebugger.impl.parallelStacks

import z.C.D
import z.x.O
import java.util.concurrent.atomic.AtomicReference

/**
 * Gives the steps of a side of the subtree under [node], from its bottom up: each step is its height and the outermost
 * x on that side. The node's own step reaches from its bottom to its children's bottoms (a leaf's to its top); the
 * children's profiles, merged, follow.
 */
internal class SubtreeProfileGenerator(private val layouter: StackTreeLayouter,
                                                  private val step: AtomicReference<Int?>,
                                                  private val graph: D,
                                                  private val node: O,
                                                  private val left: Boolean,
                                                  private val profileIterator: AtomicReference<Iterator<Pair<Double, Double>>?>) : () -> Pair<Double, Double>? {
  override fun invoke(): Pair<Double, Double>? {
    if (step.get() == 0) {
      step.set(1)
      val layout = graph.f_31(node)
      val children = node.z_6().asSequence().map { it.f_6() }.toList()
      val childrenBottom = children.maxOfOrNull { graph.f_31(it).let { c -> c.A() + c.f_7() } } ?: layout.A()
      profileIterator.set(children.map { with(layouter) { graph.getProfile(it, left) } }
                            .reduceOrNull { a, b -> layouter.mergeProfiles(a, b, left) }?.iterator())
      return Pair(layout.A() + layout.f_7() - childrenBottom, if (left) layout.z_6() else layout.z_6() + layout.b())
    }
    val iterator = profileIterator.get() ?: return null
    return if (iterator.hasNext()) iterator.next() else null
  }
}
