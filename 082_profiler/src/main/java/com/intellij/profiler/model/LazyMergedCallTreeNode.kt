/*
 * Merges several call trees into one tree that is built on demand. Each node stands for one call
 * shared by a group of source nodes and sums their values. On first access it groups the sources'
 * children by call into new merged nodes and then drops its reference to the sources.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.model.diff.produceDiffDependentValue

internal class LazyMergedCallTreeNode<Call : BaseCallStackElement> : LazyCallTreeNode<Call>, ZeroValueNodesAware {

  override val parent: CallTreeNode<Call>?
  override val depth: Int
  private var trees: Collection<TreeNode<out CallWithValue<Call>>>?
  override val data: CallWithValue<Call>

  constructor(parent: CallTreeNode<Call>?,
              trees: Collection<TreeNode<out CallWithValue<Call>>>?) {
    this.parent = parent
    // The root has depth 0 and each child is one deeper than its parent.
    this.depth = if (parent == null) 0 else parent.depth + 1
    this.trees = trees
    this.data = createCall()

    // Every source must hold the same call as the first one, otherwise construction fails.
    if (this.trees!!.any { it.data?.call != data.call }) {
      throw IllegalArgumentException("all nodes should contain the same call")
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun calculateChildren(): List<LazyMergedCallTreeNode<Call>> {
    val t = trees!!
    // Sources with children A(3), B(1) and A(2) give children A(5) then B(1). Clearing trees
    // afterwards is safe because children is lazy and never calls this again.
    return t.flatMap { it.children }
      .groupBy { it.data!!.call }
      .values
      .map { children -> LazyMergedCallTreeNode(this, children as List<TreeNode<out CallWithValue<Call>>>) }
      .sortedByDescending { it.data.value }
      .also { trees = null }
  }

  override val mayHaveChildrenWithZeroValue: Boolean
    get() = true

  @Suppress("UNCHECKED_CAST")
  private fun createCall(): CallWithValue<Call> {
    val trees = this.trees!!
    val calls = trees.map { it.data }.requireNoNulls()
    // An empty source list fails here.
    val call = calls.firstOrNull()?.call ?: error("Can't merge root nodes")
    // produceDiffDependentValue on the first value picks one of three builders. They sum plain
    // values, or sum baseline and new values separately from DiffCallWithValue or from a proxy's
    // wrapped Diff.
    return calls.first().produceDiffDependentValue({
      CallWithValueImpl(call, calls
        .sumOf { it.value })
    }, { _, _ ->
      DiffCallWithValue(call, calls
        .sumOf { (it as DiffCallWithValue<Call>).baselineValue }, calls.sumOf { (it as DiffCallWithValue<Call>).newValue })
    }) { _, _ ->
      DiffCallWithValue(call, calls
        .sumOf { ((it as CommonTransformationsProxyCallTreeNode<*>).wrappedValue as ValueType.Diff).baselineValue },
                        calls.sumOf { ((it as CommonTransformationsProxyCallTreeNode<*>).wrappedValue as ValueType.Diff).newValue })
    }
  }

}
