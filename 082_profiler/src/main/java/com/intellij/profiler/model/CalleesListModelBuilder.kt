/*
 * Builds a flat callee list from one or more call trees, one entry per distinct call.
 * collectCallees walks each tree in pre-order and keeps the current root-to-node path as a stack
 * of (depth, call) pairs. Alongside it, a count tracks how often each call appears on that path.
 * From that count it tells acceptNode whether a node is the outermost occurrence of its call, so
 * recursion is not counted twice. Subclasses add values into their own maps, which grow across
 * every calleesList call on the same instance, and createModel turns those maps into the model.
 */
package com.intellij.profiler.model

import com.intellij.openapi.progress.ProgressManager
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.ui.dropLastInplace
import it.unimi.dsi.fastutil.objects.Object2LongOpenHashMap

sealed class CalleesListModelBuilder<Call : BaseCallStackElement,
                                     Node : CallTreeNode<out Call>,
                                     out Item : CalleesListItem<Call>> {
  fun calleesList(node: Node, skipRoot: Boolean = false): CalleesListModel<Call, Item> {
    return calleesList(listOf(node), skipRoot)
  }

  /**
   * All roots feed the same subclass maps, so a call found under several roots becomes one merged
   * item.
   */
  fun calleesList(roots: List<Node>, skipRoot: Boolean = false): CalleesListModel<Call, Item> {
    for (root in roots) {
      collectCallees(root, skipRoot)
    }
    return createModel()
  }

  protected abstract fun acceptNode(node: Node, firstVisit: Boolean)

  protected abstract fun createModel(): CalleesListModel<Call, Item>

  private fun collectCallees(root: Node, skipRoot: Boolean) {
    val elementsStack = ArrayList<Pair<Int, BaseCallStackElement?>>()
    //callName -> #entriesOnStack (counting recursion)
    val callTracker = Object2LongOpenHashMap<BaseCallStackElement>()

    for (node in root.allNodesPreOrderDfsIterable().skip(if (skipRoot) 1 else 0)) {
      ProgressManager.checkCanceled()

      // A depth no deeper than the top means the walk has left the previous branch. Pre-order
      // keeps stack depths consecutive, so the index to cut at is the node's depth minus the first
      // entry's depth. For example, stack depths 0,1,2 and a new node at depth 1 pop the entries
      // at depths 1 and 2.
      if (elementsStack.isNotEmpty() && node.depth <= elementsStack.last().first) {
        val bottomOfStack = node.depth - elementsStack[0].first
        val stackToPop = elementsStack.subList(bottomOfStack, elementsStack.size)
        stackToPop
          .asSequence()
          .map { it.second }
          .filterNotNull()
          .forEach {
            // A count reaching zero removes the key, so later occurrences of that call are treated
            // as first visits again.
            if (callTracker.getLong(it) == 1L) {
              callTracker.removeLong(it)
            }
            else {
              callTracker.addTo(it, -1)
            }
          }

        elementsStack.dropLastInplace(stackToPop.size)
      }

      // Nodes without data are pushed too, with a null call, so stack positions stay aligned with
      // depths.
      elementsStack.add(node.depth to node.data?.call)

      val data = node.data ?: continue

      callTracker.addTo(data.call, 1)

      // True only when no ancestor on the current path has the same call.
      val firstVisit = callTracker.getLong(data.call) == 1L

      acceptNode(node, firstVisit)
    }
  }

  class Regular<Call : BaseCallStackElement> : CalleesListModelBuilder<Call, CallTreeNode<out Call>, CalleesListItem.Regular<Call>>() {
    private val totalValues = Object2LongOpenHashMap<Call>()
    private val ownValues = Object2LongOpenHashMap<Call>()

    override fun acceptNode(node: CallTreeNode<out Call>, firstVisit: Boolean) {
      val data = node.data ?: return
      if (firstVisit) {
        // Total is taken only at the outermost occurrence, because that node's value already
        // includes its recursive inner calls.
        totalValues.addTo(data.call, data.value)
      }
      // Own value is the node's value minus its children's values, added at every occurrence; for
      // example, 10 with children 3 and 4 gives 3.
      val callerValue = data.value - node.children.asSequence().map { it.data?.value ?: 0 }.sum()
      ownValues.addTo(data.call, callerValue)
    }

    override fun createModel(): CalleesListModel<Call, CalleesListItem.Regular<Call>> {
      // Every call gets at least one first visit, so both maps hold the same keys.
      require(totalValues.size == ownValues.size)
      return CalleesListModel.Regular(
        totalValues.object2LongEntrySet().map {
          CalleesListItem.Regular(it.key, it.longValue, ownValues.getLong(it.key))
        }
      )
    }
  }

  class Diff : CalleesListModelBuilder<BaseCallStackElement, DiffCallTreeNode<BaseCallStackElement>, CalleesListItem.Diff<BaseCallStackElement>>() {
    private val oldValues = Object2LongOpenHashMap<BaseCallStackElement>()
    private val newValues = Object2LongOpenHashMap<BaseCallStackElement>()

    override fun acceptNode(node: DiffCallTreeNode<BaseCallStackElement>, firstVisit: Boolean) {
      if (!firstVisit) {
        return
      }
      val data = node.data ?: return
      acceptCall(
        data.call,
        data.baselineValue,
        data.newValue
      )
    }

    /**
     * Adds to both maps together, which keeps their key sets equal for createModel.
     */
    internal fun acceptCall(call: BaseCallStackElement, baselineValue: Long, newValue: Long) {
      oldValues.addTo(call, baselineValue)
      newValues.addTo(call, newValue)
    }

    public override fun createModel(): CalleesListModel<BaseCallStackElement, CalleesListItem.Diff<BaseCallStackElement>> {
      require(oldValues.size == newValues.size)
      return CalleesListModel.Diff(
        oldValues.object2LongEntrySet().map {
          CalleesListItem.Diff(it.key, it.longValue, newValues.getLong(it.key))
        }
      )
    }
  }

  class DiffForProxy : CalleesListModelBuilder<BaseCallStackElement, CommonTransformationsProxyCallTreeNode<BaseCallStackElement>, CalleesListItem.Diff<BaseCallStackElement>>() {
    /**
     * Collects through a Diff builder so both node kinds produce the same model.
     */
    private val backedBuilder = Diff()

    override fun acceptNode(node: CommonTransformationsProxyCallTreeNode<BaseCallStackElement>, firstVisit: Boolean) {
      if (!firstVisit) {
        return
      }
      val data = node.data ?: return
      val wrappedValue = node.wrappedValue
      // Throws IllegalArgumentException if the proxy node does not carry a baseline and new value
      // pair.
      require(wrappedValue is ValueType.Diff)
      backedBuilder.acceptCall(
        data.call,
        wrappedValue.baselineValue,
        wrappedValue.newValue
      )
    }

    override fun createModel(): CalleesListModel<BaseCallStackElement, CalleesListItem.Diff<BaseCallStackElement>> {
      return backedBuilder.createModel()
    }
  }
}
