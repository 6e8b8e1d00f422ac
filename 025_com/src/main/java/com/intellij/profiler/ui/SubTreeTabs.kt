package com.intellij.profiler.ui

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.RichCallTreeModel
import com.intellij.profiler.model.ThreadInfo
import com.intellij.ui.tabs.TabInfo
import javax.swing.JComponent

/**
 * Opens, in the root view's tabs, a closable and selected tab with a view of the models that
 * [dataBuilder] makes (built when the view first shows them).
 */
fun ProfilerTabsManager.addMainSubTreeTab(dataBuilder: () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>>,
                                          collapseRecursionByDefault: Boolean = false) {
  val subComponent = rootTabsManager.createSubComponent(collapseRecursionByDefault, dataBuilder)
  rootTabsManager.addTab(TabHolder(TabInfo(subComponent as JComponent), CommonProfilerTabNameWithId.getCallTree(true)),
                         isClosable = true, select = true)
}

/**
 * Opens a tab on the subtree under [node]: in each thread's model, the subtree at the same path of
 * calls, where there is one.
 */
fun ProfilerTabsManager.addFocusOnSubTreeTab(node: CallTreeNode<BaseCallStackElement>, collapseRecursionByDefault: Boolean) {
  val path = pathOfCalls(node)
  val models = richCallModel
  addMainSubTreeTab({ models.mapNotNull { (thread, model) -> model.subTree(path)?.let { thread to it } }.toMap() },
                    collapseRecursionByDefault)
}

/** The calls from the root down to the node, the root's own (empty) data left out. */
internal fun pathOfCalls(node: CallTreeNode<BaseCallStackElement>): List<BaseCallStackElement> =
  generateSequence(node) { it.parent }.mapNotNull { it.data?.call }.toList().asReversed()

/** The models with [call] left out of every thread. */
internal class ModelsWithoutCall(
  private val tabsManager: ProfilerTabsManager,
  private val call: BaseCallStackElement,
) : () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> {
  private val models = tabsManager.richCallModel

  override fun invoke() = models.mapValues { (_, model) -> model.excludeCall(call) }
}

/** The models with the subtree at the node's path of calls left out of every thread. */
internal class ModelsWithoutSubTree(
  private val tabsManager: ProfilerTabsManager,
  node: CallTreeNode<BaseCallStackElement>,
) : () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> {
  private val models = tabsManager.richCallModel
  private val path = pathOfCalls(node)

  override fun invoke() = models.mapValues { (_, model) -> model.excludeSubTree(path) ?: model }
}

/** The models focused on [call]: its calls and what they call, in the threads that make it. */
internal class ModelsFocusedOnCall(
  private val tabsManager: ProfilerTabsManager,
  private val call: BaseCallStackElement,
) : () -> Map<ThreadInfo, RichCallTreeModel<BaseCallStackElement>> {
  private val models = tabsManager.richCallModel

  override fun invoke() = models.mapNotNull { (thread, model) -> model.focusOnCall(call)?.let { thread to it } }.toMap()
}
