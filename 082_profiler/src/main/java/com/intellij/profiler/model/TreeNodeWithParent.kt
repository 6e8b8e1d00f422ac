/*
 * Tree node that also links to its parent, which is null at a root.
 */
package com.intellij.profiler.model

interface TreeNodeWithParent<out Data>: TreeNode<Data> {
  override val children: List<TreeNodeWithParent<Data>>
  val parent: TreeNodeWithParent<Data>?
}
