/*
 * Adapts a profiler call tree to a Swing tree-table model. Structure queries (root, children,
 * child index) go through the overridable childrenAccess, which by default reads children from a
 * UIVisibleCallTreeModel built around the given root. Cell values come from a column set that is
 * chosen on every query by the abstract shouldUseDiffColumns flag. Regular mode shows a method
 * column and a percentage column whose fraction a subclass supplies through getFraction. Diff mode
 * shows the method plus signed-difference, old, new and factor columns read from the diff node
 * data. Edits and path changes are ignored, so the model is read-only.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ValueMetric
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.CallWithValue
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.model.diff.DiffCallWithValue
import com.intellij.profiler.profilerMessage
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.ColumnInfo
import com.intellij.util.ui.tree.AbstractTreeModel
import javax.swing.JTree
import javax.swing.tree.TreePath

private typealias UIVisibleCallTreeModel_ = UIVisibleCallTreeModel<BaseCallStackElement>

abstract class CallTreeUIModel(
  root: CallTreeNode<BaseCallStackElement>?,
  metrics: ValueMetric? = null
) : AbstractTreeModel(), TreeTableModel {
  private val uiVisibleCallTreeModel : UIVisibleCallTreeModel_
  // Stays null when no root is passed, so getRoot returns null and the tree shows nothing, even
  // though the visible model wraps an empty node.
  private var baseRoot : CallTreeNode<BaseCallStackElement>? = null

  init {
    if (root == null) {
      uiVisibleCallTreeModel = UIVisibleCallTreeModel(CallTreeNode.empty())
    } else {
      uiVisibleCallTreeModel = UIVisibleCallTreeModel(root)
      baseRoot = uiVisibleCallTreeModel.baseRootNode
    }
  }

  override fun getRoot() = baseRoot

  // The parent must be a CallTreeNode, and any other object throws ClassCastException here and in
  // the other structure methods.
  override fun getChild(parent: Any, index: Int) = childrenAccess.getChild(parent as CallTreeNode<BaseCallStackElement>, index)

  override fun getChildCount(parent: Any) = childrenAccess.getChildCount(parent as CallTreeNode<BaseCallStackElement>)

  // Leaf status follows childrenAccess, so a subclass that swaps childrenAccess also changes which
  // nodes count as leaves.
  override fun isLeaf(node: Any) = getChildCount(node) == 0

  // A null parent or child yields -1, the value JTree treats as "not a child".
  override fun getIndexOfChild(parent: Any?, child: Any?)
    = if (parent == null || child == null) -1
      else childrenAccess.getIndexOfChild(parent as CallTreeNode<BaseCallStackElement>, child as CallTreeNode<BaseCallStackElement>)

  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {
    // do nothing
  }

  fun getUIVisibleNodeView(node: CallTreeNode<BaseCallStackElement>): UIVisibleCallTreeNode<BaseCallStackElement> {
    return uiVisibleCallTreeModel.getUIVisibleNode(node)
  }

  abstract val shouldUseDiffColumns : Boolean

  // This is evaluated on each column query rather than cached, so the column count and names
  // follow the current flag value.
  private val columns get() = if (shouldUseDiffColumns) diffColumns else regularColumns

  override fun getColumnCount() = columns.size

  override fun getColumnName(column: Int) = columns[column].name

  override fun getColumnClass(column: Int): Class<*> = columns[column].columnClass

  override fun getValueAt(node: Any?, column: Int): Any? {
    // The cast is unchecked and holds only because every column here is declared over
    // CallTreeNode.
    val info = columns[column] as ColumnInfo<CallTreeNode<BaseCallStackElement>, *>
    return info.valueOf(node as CallTreeNode<BaseCallStackElement>)
  }

  private class MethodColumn : ColumnInfo<CallTreeNode<BaseCallStackElement>, Any>(profilerMessage("ui.column.method")) {
    /**
     * This column's class is TreeTableModel, which makes it the tree column, where the tree
     * renderer draws the node itself, so no cell value is needed.
     */
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>?) = null
    override fun getColumnClass() = TreeTableModel::class.java
  }

  private inner class PercentsColumn(metric: ValueMetric?)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Percentage>(metric?.columnTitle ?: profilerMessage("ui.column.metrics")) {

    override fun valueOf(item: CallTreeNode<BaseCallStackElement>?): Percentage {
      if (item == null) return Percentage.ZERO
      // A null item falls back to ZERO; otherwise the subclass fraction is paired with the raw
      // value of the node's visible view.
      val uiVisibleNodeView = getUIVisibleNodeView(item) ?: return Percentage.ZERO
      return Percentage(getFraction(uiVisibleNodeView), uiVisibleNodeView.value)
    }

    override fun getColumnClass() = Percentage::class.java
  }

  class DiffValueColumn(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, SignedLong>(profilerMessage("ui.column.diff.method", metric.columnTitle)) {

    /**
     * This reads the plain value and wraps it as a SignedLong, so it casts to CallWithValue rather
     * than DiffCallWithValue.
     */
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): SignedLong = SignedLong(
      (item.data as CallWithValue<out BaseCallStackElement>).value
    )

    override fun getColumnClass() = SignedLong::class.java

  }

  class NewValueColumn(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Long>(profilerMessage("ui.column.new.method", metric.columnTitle)) {

    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): Long = (
      (item.data as DiffCallWithValue<out BaseCallStackElement>).newValue
    )

    override fun getColumnClass() = Long::class.javaPrimitiveType!!
  }

  class OldValueColumn(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Long>(profilerMessage("ui.column.old.method", metric.columnTitle)) {

    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): Long = (
      (item.data as DiffCallWithValue<out BaseCallStackElement>).baselineValue
    )

    override fun getColumnClass() = Long::class.javaPrimitiveType!!
  }

  class DiffPercentsColumn(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, DiffFactor>(profilerMessage("ui.column.diff.method.percents", metric.columnTitle)) {

    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): DiffFactor = DiffFactor(
      (item.data as DiffCallWithValue<out BaseCallStackElement>).factor
    )

    override fun getColumnClass() = DiffFactor::class.java
  }

  override fun isCellEditable(node: Any?, column: Int) = false

  override fun setValueAt(aValue: Any?, node: Any?, column: Int) {
    // nothing to do
  }

  override fun setTree(tree: JTree?) {}

  // Built lazily on the first column query, after the constructor has captured metrics.
  private val regularColumns by lazy { arrayOf(MethodColumn(), PercentsColumn(metrics)) }

  // metrics!! throws if diff columns are requested without a metric; after that check the later
  // uses need no further assertion.
  private val diffColumns by lazy {
    arrayOf(
      MethodColumn(),
      DiffValueColumn(metrics!!),
      OldValueColumn(metrics),
      NewValueColumn(metrics),
      DiffPercentsColumn(metrics))
  }

  // For diff nodes the children are reordered by descending value, so values 5, -3, 10 come out as
  // 10, 5, -3. Other nodes keep the order the data model gives.
  protected val directAccessChildren = object : DirectChildrenAccess<CallTreeNode<BaseCallStackElement>>() {
    override fun getChildren(parent: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
      val baseModelChildren = uiVisibleCallTreeModel.getDataModelBaseChildren(parent)
      if (parent is DiffCallTreeNode<BaseCallStackElement>)
          return baseModelChildren.sortedByDescending {
            (it.data as CallWithValue<out BaseCallStackElement>).value
          }
      return baseModelChildren
    }
  }

  // Subclasses may override this to change the tree structure the table shows, and every structure
  // method above reads it.
  protected open val childrenAccess: ChildrenAccess<CallTreeNode<BaseCallStackElement>> = directAccessChildren

  // Gives the share shown in the percentage column for a visible node.
  abstract fun getFraction(node: UIVisibleCallTreeNode<BaseCallStackElement>): Double
}
