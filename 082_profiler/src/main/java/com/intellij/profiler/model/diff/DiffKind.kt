package com.intellij.profiler.model.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

sealed class DiffKind<Call : BaseCallStackElement>(
  delegateCall: Call?,
  oldValue: Long,
  newValue: Long,
  val depth: Int) {
  /**
   * Null call marks a root, so data stays null rather than holding a fake entry.
   */
  val data = if (delegateCall != null) DiffCallWithValue(delegateCall, oldValue, newValue) else null

  /**
   * Present only in the baseline, so the new value is 0 and depth comes from the old node.
   */
  class Removed<Call : BaseCallStackElement>(oldNode: CallTreeNode<out Call>)
    : DiffKind<Call>(oldNode.data?.call, oldNode.data?.value ?: 0, 0, oldNode.depth)

  /**
   * Pairs the same position in both trees; both must be roots or both non-roots, at equal depth
   * and with equal calls, unless [call] is one that the snapshots' combiner made of two calls it counts as one
   * (generated class names of one class).
   */
  class Changed<Call : BaseCallStackElement>(
    oldNode: CallTreeNode<out Call>,
    newNode: CallTreeNode<out Call>,
    call: Call? = oldNode.data?.call
  ) : DiffKind<Call>(call, oldNode.data?.value ?: 0, newNode.data?.value ?: 0, oldNode.depth) {
    init {
      require((oldNode.data == null) == (newNode.data == null)) {
        "One node is a root, while other is not (baseline: $oldNode, current: $newNode)"
      }
      require(oldNode.depth == newNode.depth) {
        "Nodes must not have different depth; got ${oldNode.depth} and ${newNode.depth}"
      }

      val oldData = oldNode.data
      val newData = newNode.data
      if (oldData != null && newData != null && call === oldData.call) {
        require(oldData.call == newData.call) {
          "Different calls for the same diff node: ${oldData.call} and ${newData.call}"
        }
      }
    }
  }

  /**
   * Present only in the current tree, so the baseline value is 0.
   */
  class Added<Call : BaseCallStackElement>(newNode: CallTreeNode<out Call>)
    : DiffKind<Call>(newNode.data?.call, 0, newNode.data?.value ?: 0, newNode.depth)
}
