/*
 * Maps one tree onto another through a pluggable transformer. The old tree is walked with a stack
 * kept in step with a stack of new nodes. Each old node may become a chain of new nodes, and its
 * children hang under that chain's tail.
 */
package com.intellij.profiler.model

interface TreeTransformer<
  FromData, From: TreeNode<out FromData>,
  ToData, To: TreeNode<out ToData>,
  > {
  fun preConditionChecker(node: From): Boolean
  fun children(node: From): List<From>
  fun transform(node: From): Transformation<To>

  fun postProcess(alreadyMappedParent: To, node: To)

  fun beforeChildrenProcessed(oldNode: From, newNode: To) {}
  fun afterChildrenProcessed(oldNode: From, newNode: To) {}
}

fun <FromData : Any, From : TreeNode<out FromData>, ToData : Any, To : TreeNode<out ToData>> transformTree(
  transformer: TreeTransformer<FromData, From, ToData, To>,
  node: From,
): To {
  require(transformer.preConditionChecker(node)) { "precondition check failed for $transformer" }
  // The root chain's head is returned, and its tail receives the root's children.
  val (returnValue, newHead) = applyTransformer(transformer, node)

  // Old and new trees are walked in parallel; each transformed child is attached to its new parent
  val oldStack = mutableListOf(node)
  val newStack = mutableListOf<To>(newHead)

  while (oldStack.isNotEmpty()) {
    // Popping from the end walks depth-first, so sibling subtrees are visited in reverse order.
    val oldTop = oldStack.removeLast()
    val newTop = newStack.removeLast()

    transformer.beforeChildrenProcessed(oldTop, newTop)
    for (oldChild in transformer.children(oldTop)) {
      // The child chain's head is attached to the parent, and its tail is pushed so that
      // grandchildren hang below the chain's end.
      val (newChild, newListHead) = applyTransformer(transformer, oldChild)
      transformer.postProcess(newTop, newChild)

      newStack.add(newListHead)
      oldStack.add(oldChild)
    }
    transformer.afterChildrenProcessed(oldTop, newTop)
  }
  return returnValue
}

private fun <FromData : Any, From : TreeNode<out FromData>, ToData : Any, To : TreeNode<out ToData>> applyTransformer(
  transformer: TreeTransformer<FromData, From, ToData, To>,
  node: From,
): TransformationResult<ToData, To> {
  val result: TransformationResult<ToData, To> =
    when (val res = transformer.transform(node)) {
      is Transformation.Single ->
        TransformationResult(res.data, res.data)

      is Transformation.ListOf -> {
        val head = res.list.first()
        var currentNode: To = head
        var rest = res.list.drop(1)

        while (rest.isNotEmpty()) {
          val child = rest.first()
          // Links each element under the previous one, so [a,b,c] becomes a→b→c with head a and
          // tail c.
          transformer.postProcess(currentNode, child)

          currentNode = child
          rest = rest.drop(1)
        }
        TransformationResult(head, currentNode)
      }
    }
  return result
}
