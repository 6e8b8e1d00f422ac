package com.intellij.profiler.ui.callusage

import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.model.TreeNodeWithParent
import com.intellij.ui.components.JBTreeTable

/** The profiler's UI settings that the call-tree views read and toggle. */
internal val settings: CommonProfilerUISettings
  get() = CommonProfilerUISettings.getInstance()

/**
 * The parents of [node] while [accept] holds for them, walking up, returned root first.
 */
internal fun <N : TreeNodeWithParent<*>> traverseParents(node: N, accept: (N) -> Boolean): List<N> {
  val parents = ArrayList<N>()
  @Suppress("UNCHECKED_CAST")
  var parent = node.parent as N?
  while (parent != null && accept(parent)) {
    parents.add(parent)
    @Suppress("UNCHECKED_CAST")
    parent = parent.parent as N?
  }
  parents.reverse()
  return parents
}

/**
 * Tells a call tree table that the settings its model reads (such as hiding small calls) changed, so that
 * the model's nodes are read again.
 */
internal fun settingsChanged(treeTable: JBTreeTable, afterChange: (() -> Unit)? = null) {
  (treeTable.model as? MainCallTreeUIModel)?.fireModelChanged()
  afterChange?.invoke()
}

internal fun JBTreeTable.settingsChanged() = settingsChanged(this)
