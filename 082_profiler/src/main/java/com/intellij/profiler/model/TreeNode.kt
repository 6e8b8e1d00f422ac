/*
 * Generic tree node with optional data, children and depth.
 */
package com.intellij.profiler.model

interface TreeNode<out Data> {
  val data: Data?
  val children: List<TreeNode<Data>>
  val depth: Int
}
