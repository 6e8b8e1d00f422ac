package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.diff.produceDiffDependentValue

/**
 * A value attributed to a node of a call tree and, through [parent], to each of its callers in turn: the walk that a
 * back-trace tree makes from a call up to the roots.
 */
sealed class BackStack<Call : BaseCallStackElement, Stack : BackStack<Call, Stack>>(val node: CallTreeNode<out Call>) {
  /** The same value one frame up, or null at the top of the tree. */
  abstract val parent: Stack?

  class Regular<Call : BaseCallStackElement>(node: CallTreeNode<out Call>, val value: Long) : BackStack<Call, Regular<Call>>(node) {
    override val parent: Regular<Call>?
      get() = node.parent?.let { Regular(it, value) }
  }

  class Diff<Call : BaseCallStackElement>(node: CallTreeNode<out Call>, val baselineValue: Long, val newValue: Long)
    : BackStack<Call, Diff<Call>>(node) {
    override val parent: Diff<Call>?
      get() = node.parent?.let { Diff(it, baselineValue, newValue) }
  }

  companion object {
    /** The node's own value on its way up from its caller; null for a node without data or without a caller. */
    fun <Call : BaseCallStackElement> from(node: CallTreeNode<out Call>): BackStack<Call, *>? {
      val data = node.data ?: return null
      val caller = node.parent ?: return null
      return data.produceDiffDependentValue<Call, BackStack<Call, *>>(
        ifRegular = { Regular(caller, it) },
        ifDiff = { baselineValue, newValue -> Diff(caller, baselineValue, newValue) }
      )
    }
  }
}
