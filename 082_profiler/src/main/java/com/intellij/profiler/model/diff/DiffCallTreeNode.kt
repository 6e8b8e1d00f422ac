/*
 * Builds a tree node for comparing two profiles. Its call data and depth come from the DiffKind it
 * wraps, and its parent link is set from outside.
 */
package com.intellij.profiler.model.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallTreeNodeWithCompactChildren

class DiffCallTreeNode<Call : BaseCallStackElement>(private val diffKind: DiffKind<Call>) :
  CallTreeNodeWithCompactChildren<Call, DiffCallTreeNode<Call>>() {
  private var parentNode: DiffCallTreeNode<Call>? = null

  override fun typedEmptyArray() = emptyArray<DiffCallTreeNode<Call>>()

  override val parent: DiffCallTreeNode<Call>? get() = parentNode
  override fun setParent(value: DiffCallTreeNode<Call>?) {
    this.parentNode = value
  }

  /**
   * This is null when the DiffKind had no call, as for roots; Added and Removed nodes keep zero on
   * one side.
   */
  override val data: DiffCallWithValue<Call>? get() = diffKind.data
  override val depth get() = diffKind.depth
}
