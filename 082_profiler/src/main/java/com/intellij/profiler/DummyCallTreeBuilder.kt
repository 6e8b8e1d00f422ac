/*
 * Collects sampled call stacks into one call tree per thread, summing each sample's value along
 * its path, and merges builders by replaying each tree's stacks into a new builder. Stacks arrive
 * through addStack or addStackAndGetTop, which lazily create a thread's root node and let addList
 * extend it with the filter, a node factory and a value accumulator. Merging reads each node's own
 * value, meaning its value minus its children's, and re-adds that amount as a stack ending at that
 * node, so the merged totals match the sources.
 */
package com.intellij.profiler

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.AllThreadsMerged
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.NoThreadInfoInProfilerData
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.model.addList
import com.intellij.profiler.model.allNodesIterable
import com.intellij.profiler.model.noThreadInfoInThreadList
import com.intellij.profiler.model.parentsIterable
import com.intellij.profiler.ui.grouping.ProfilerNodesGrouper

class DummyCallTreeBuilder<ElementType : BaseCallStackElement> @JvmOverloads constructor(groupers: List<ProfilerNodesGrouper> = emptyList(),
                                                               private val filter: (ElementType) -> Boolean = { _ ->true },
) : BaseCallTreeBuilder<ElementType>(groupers) {

  fun addStack(thread: ThreadInfo, stack: List<ElementType>, value: Long) = apply { addStackAndGetTop(thread, stack, value) }

  fun addStackAndGetTop(thread: ThreadInfo, stack: List<ElementType>, value: Long): CallTreeNode<ElementType>? {
    if (stack.isEmpty()) {
      return null
    }
    require(thread != AllThreadsMerged)
    // Samples with no thread info cannot be mixed with per-thread samples: the marker thread is
    // accepted only while the forest is empty or its keys pass noThreadInfoInThreadList, and a
    // real thread is refused once the marker is a key.
    require((thread == NoThreadInfoInProfilerData && (forest.isEmpty() || forest.keys.noThreadInfoInThreadList())) ||
            (thread != NoThreadInfoInProfilerData && !forest.containsKey(NoThreadInfoInProfilerData)))
    val node = forest.getOrPut(thread) {
      MainCallTreeNode.root()
    }
    // New nodes sit one level below their parent and start at 0; the last lambda adds the sample
    // value to each node addList reaches.
    return node.addList(stack, value, filter, {
      MainCallTreeNode(it, 0, depth + 1, parent = this)
    }, { node, value ->
      node.value += value
    })
  }

  // Returns a fresh builder with the same groupers, filled with this builder's stacks first and
  // then other's.
  fun merge(other: DummyCallTreeBuilder<ElementType>): DummyCallTreeBuilder<ElementType> {
    val builder = DummyCallTreeBuilder<ElementType>(groupers)
    copyTo(this, builder)
    copyTo(other, builder)
    return builder
  }

  private fun copyTo(
    source: DummyCallTreeBuilder<ElementType>,
    builder: DummyCallTreeBuilder<ElementType>,
  ) {
    // Each stack is rebuilt by walking from the node up to the root, reversing to root-first order
    // and dropping nodes without a call, such as the root.
    source.forest.forEach { (thread, tree) ->
      tree.forAllLeaves { leaf, value ->
        builder.addStack(thread, leaf.parentsIterable(true)
          .reversed()
          .mapNotNull { node -> node.callOrNull?.let { it as ElementType } }, value)
      }
    }
  }

  // Visits every node whose own value (not counted in its children) is positive.
  private inline fun MainCallTreeNode<ElementType>.forAllLeaves(crossinline action: (MainCallTreeNode<ElementType>, Long) -> Unit) {
    allNodesIterable().forEach { node ->
      val value = node.ownValue()
      if (value > 0) {
        action(node, value)
      }
    }
  }


  // Example: a node worth 10 whose children hold 3 and 4 owns 3, so copyTo re-adds a stack ending
  // there with value 3.
  private fun MainCallTreeNode<*>.ownValue(): Long = value - children.sumOf { it.value }

}
