package com.intellij.profiler.ui.threadview

import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.BackTracesCallTree
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.MergedCallTree
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor
import com.intellij.ui.CollectionListModel

/**
 * Keeps the thread lists of one view in step: they share one model of the threads, one selection,
 * one sort order and one visibility, whichever list the user acts on. Choosing a thread in any list
 * calls [onThreadSelected] once.
 */
class ThreadListSynchronizer internal constructor(
  threads: List<UIVisibleThreadInfo>,
  private val onThreadSelected: (ThreadInfo) -> Unit,
) {
  /**
   * The threads of a per-thread model, each with its share of the metric's total where the metric
   * has a thread-list column.
   */
  constructor(model: Map<ThreadInfo, *>, metric: ValueMetric, onThreadSelected: (ThreadInfo) -> Unit) :
    this(uiThreadsOf(model, metric), onThreadSelected)

  internal val uiThreads: List<UIVisibleThreadInfo> = threads
  internal val listModel = CollectionListModel<UIVisibleThreadInfo>()
  internal val selector = Selector()
  private val lists = mutableListOf<ThreadList>()
  private var visible: Boolean? = null
  private var selecting = false

  val sortActions: ThreadListSortActions by lazy {
    val comparators = listOf(ThreadListComparator.ByMetric, ThreadListComparator.ByName)
    ThreadListSortActions(
      comparators.map { ThreadListSortAction(this, it, comparators, it.text) },
      ThreadListSortAction(this, ThreadListComparator.KeepingSimilarThreadsClose, comparators,
                                                                  ThreadListComparator.KeepingSimilarThreadsClose.text))
  }

  init {
    listModel.replaceAll(sorted())
  }

  fun register(threadList: ThreadList) {
    lists += threadList
    threadList.list.addListSelectionListener { event ->
      if (!event.valueIsAdjusting && !selecting) {
        val index = threadList.list.selectedIndex
        if (index >= 0) select(index)
      }
    }
  }

  private fun select(index: Int) {
    selecting = true
    try {
      lists.forEach { if (it.list.selectedIndex != index) it.list.selectedIndex = index }
    }
    finally {
      selecting = false
    }
    onThreadSelected(listModel.getElementAt(index).threadInfo)
  }

  fun setVisible(flag: Boolean) {
    if (visible == flag) return
    visible = flag
    lists.forEach { if (it.isVisible != flag) it.isVisible = flag }
  }

  internal fun isCurrentComparator(comparator: ThreadListComparator): Boolean = selector.isSelected(comparator)

  /** Turns a sort order on or off and sorts the lists again, keeping the chosen thread chosen. */
  internal fun updateModel(comparator: ThreadListComparator, state: Boolean) {
    selector.set(comparator, state)
    val chosen = lists.firstOrNull()?.list?.selectedValue
    listModel.replaceAll(sorted())
    if (chosen != null) {
      val index = listModel.items.indexOf(chosen)
      if (index >= 0) {
        selecting = true
        try {
          lists.forEach { it.list.selectedIndex = index }
        }
        finally {
          selecting = false
        }
      }
    }
  }

  private fun sorted(): List<UIVisibleThreadInfo> {
    var comparator: Comparator<UIVisibleThreadInfo> = Comparator.comparing({ it.threadInfo }, ThreadList.comparator)
    selector.main?.let { comparator = it.then(comparator) }
    if (selector.main != null && selector.keepSimilarClose) {
      comparator = ThreadListComparator.KeepingSimilarThreadsClose.then(comparator)
    }
    return uiThreads.sortedWith(comparator)
  }

  /** The chosen sort order, and whether threads of one kind are kept together on top of it. */
  inner class Selector {
    internal var main: ThreadListComparator? = null
    internal var keepSimilarClose = false

    internal fun isSelected(comparator: ThreadListComparator): Boolean =
      if (comparator is ThreadListComparator.KeepingSimilarThreadsClose) keepSimilarClose else main == comparator

    internal fun set(comparator: ThreadListComparator, state: Boolean) {
      when {
        comparator is ThreadListComparator.KeepingSimilarThreadsClose -> keepSimilarClose = state
        state -> main = comparator
        main == comparator -> main = null
      }
    }
  }

  internal sealed class ThreadListComparator(val text: String, val actionDescriptor: SnapshotActionFusDescriptor) : Comparator<UIVisibleThreadInfo> {
    /** By the thread's value of the view's metric, the largest first. */
    object ByMetric : ThreadListComparator(profilerMessage("ui.threadlist.sort.by.metric"), SnapshotActionFusDescriptor.THREAD_LIST_SORT_BY_METRIC) {
      @Suppress("UNCHECKED_CAST")
      override fun compare(o1: UIVisibleThreadInfo, o2: UIVisibleThreadInfo): Int =
        (o1.primaryMetricValue as ThreadMetricValue<Comparable<Any>>).compareTo(o2.primaryMetricValue as ThreadMetricValue<Comparable<Any>>)
    }

    object ByName : ThreadListComparator(profilerMessage("ui.threadlist.sort.by.name"), SnapshotActionFusDescriptor.THREAD_LIST_SORT_BY_NAME) {
      override fun compare(o1: UIVisibleThreadInfo, o2: UIVisibleThreadInfo): Int =
        o1.threadInfo.name.compareTo(o2.threadInfo.name, ignoreCase = true)
    }

    /** Threads whose names differ only in their numbers (pool-1-thread-3, pool-1-thread-7) stay together. */
    object KeepingSimilarThreadsClose : ThreadListComparator(profilerMessage("ui.threadlist.keep.similar.close"),
                                                             SnapshotActionFusDescriptor.THREAD_LIST_KEEP_SIMILAR_CLOSE) {
      private val digits = Regex("\\d+")

      override fun compare(o1: UIVisibleThreadInfo, o2: UIVisibleThreadInfo): Int =
        digits.replace(o1.threadInfo.name, "#").compareTo(digits.replace(o2.threadInfo.name, "#"))
    }
  }

  companion object {
    private fun uiThreadsOf(model: Map<ThreadInfo, *>, metric: ValueMetric): List<UIVisibleThreadInfo> {
      val values = model.mapValues { (_, tree) -> rootOf(tree)?.data?.value ?: 0L }
      val total = values.values.sum()
      @Suppress("UNCHECKED_CAST") val threadMetric = metric.threadMetric as? ThreadMetric<Float>
      return model.keys.map { thread ->
        val share = if (total == 0L) 0f else values.getValue(thread).toFloat() / total
        thread.asUIThread(threadMetric?.buildValue(share))
      }
    }

    private fun rootOf(tree: Any?): CallTreeNode<*>? = when (tree) {
      is RichCallTreeModel<*> -> tree.callTree
      is MergedCallTree.NotRecursive<*> -> tree.root
      is MergedCallTree.Recursive<*> -> tree.unfolded
      is BackTracesCallTree.NotRecursive<*> -> tree.root
      is BackTracesCallTree.Recursive<*> -> tree.fromRoots
      else -> null
    }
  }
}

/** [count] thread lists over one synchronizer, so a choice in any of them chooses in all. */
fun createSyncedThreadLists(count: Int, threads: Collection<ThreadInfo>, onThreadSelected: (ThreadInfo) -> Unit): List<ThreadList> {
  val synchronizer = ThreadListSynchronizer(threads.map { it.asUIThread() }, onThreadSelected)
  return List(count) { ThreadList(synchronizer) }
}
