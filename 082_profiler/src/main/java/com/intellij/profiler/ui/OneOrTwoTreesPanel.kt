package com.intellij.profiler.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTree
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.ui.calltree.CallWithValuePercentageWithMetricTreeRenderer
import com.intellij.profiler.ui.calltree.CallWithValueTreeTable
import com.intellij.profiler.ui.calltree.CallWithValueTreeTableModel
import com.intellij.ui.components.JBCheckBox
import com.intellij.util.ui.components.BorderLayoutPanel

/**
 * Shows one call tree of a model, or, where the model holds two (a recursive call), the first with a
 * check box that switches to the second.
 */
abstract class OneOrTwoTreesPanel<Tree : CallTree<BaseCallStackElement>>(
  project: Project,
  private val renderer: BaseCallStackElementRenderer,
  private val metric: ValueMetric,
  componentId: ProfilerTabComponentNameWithId,
) : BorderLayoutPanel() {

  sealed class Trees {
    class One(val root: CallTreeNode<BaseCallStackElement>) : Trees()
    class Two(val first: CallTreeNode<BaseCallStackElement>, val second: CallTreeNode<BaseCallStackElement>, val text: String) : Trees()
  }

  val treeTable = CallWithValueTreeTable(project, renderer, componentId)
  private val switch = JBCheckBox()
  private var trees: Trees? = null

  /** Setting a model shows its first tree; null shows an empty tree. */
  var model: Tree? = null
    set(value) {
      field = value
      trees = value?.let { trees(it) }
      val two = trees as? Trees.Two
      switch.isVisible = two != null
      switch.isSelected = false
      two?.let { switch.text = it.text }
      showTrees()
    }

  init {
    treeTable.tree.cellRenderer = treeRenderer(renderer)
    switch.isVisible = false
    switch.addActionListener { showTrees() }
    addToTop(switch)
    addToCenter(treeTable)
  }

  private fun showTrees() {
    val root = when (val current = trees) {
      is Trees.One -> current.root
      is Trees.Two -> if (switch.isSelected) current.second else current.first
      null -> CallTreeNode.empty()
    }
    treeTable.model = CallWithValueTreeTableModel(root, metric)
    revalidate()
    repaint()
  }

  private val loader = AsyncPanelWithEmptyText<Tree?>()

  /** Computes the model in the background (a newer call cancels an older one) and shows it on the UI thread. */
  fun setDataAsync(producer: ProgressIndicator.() -> Tree?) {
    loader.updateAsync { producer(it) }.onSuccess { model = it }
  }

  abstract fun trees(model: Tree): Trees

  abstract fun treeRenderer(renderer: BaseCallStackElementRenderer): CallWithValuePercentageWithMetricTreeRenderer
}
