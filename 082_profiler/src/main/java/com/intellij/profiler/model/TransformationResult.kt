/*
 * First and last node of a chain, which are equal for Single.
 */
package com.intellij.profiler.model

internal data class TransformationResult<Data, Tree: TreeNode<out Data>> (
  val head: Tree,
  val tail: Tree,
)
