package com.intellij.profiler.model

interface TreeTransformer<
  FromData, From: TreeNode<out FromData>,
  ToData, To: TreeNode<out ToData>,
  > {
  fun preConditionChecker(node: From): Boolean
  fun children(node: From): List<From>
  fun transform(node: From): Transformation<To>

  /**
   * The parent is already mapped, so parents are transformed before their children.
   */
  fun postProcess(alreadyMappedParent: To, node: To)

  fun beforeChildrenProcessed(oldNode: From, newNode: To) {}
  fun afterChildrenProcessed(oldNode: From, newNode: To) {}
}
