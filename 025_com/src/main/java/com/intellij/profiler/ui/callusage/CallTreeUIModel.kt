/*
 * Adapts a call tree to a Swing tree-table. Structure queries (root, children, counts, indices) go
 * through `childrenAccess`, which by default reads children from a `UIVisibleCallTreeModel`
 * wrapped around the given root. Cell values come from a column set that the subclass picks
 * through `shouldUseDiffColumns`. Regular mode shows a method column and a percentage column whose
 * fraction comes from the subclass's `getFraction`. Diff mode adds difference, old, new and factor
 * columns read from `DiffCallWithValue` data. Edits, path changes and tree attachment are all
 * ignored, so the model is read-only.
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

/**
 * Tree table model for [CallTreeNode].
 */
abstract class CallTreeUIModel(root: CallTreeNode<BaseCallStackElement>?,
                                        metrics: ValueMetric? = null) : AbstractTreeModel(), TreeTableModel {
  /**
   * Stays null when no root was given, so `getRoot` reports an empty tree even though the visible
   * model holds a placeholder node.
   */
  private var baseRoot: CallTreeNode<BaseCallStackElement>? = null

  private val uiVisibleCallTreeModel: UIVisibleCallTreeModel<BaseCallStackElement>

  init {
    // The visible model always needs some tree, so a null root is replaced by an empty node for it
    // alone.
    if (root == null) {
      this.uiVisibleCallTreeModel = UIVisibleCallTreeModel<BaseCallStackElement>(CallTreeNode.empty())
      baseRoot = null
    }
    else {
      this.uiVisibleCallTreeModel = UIVisibleCallTreeModel(root)
      // The reported root is the wrapper's base root node rather than the `root` argument itself.
      baseRoot = this.uiVisibleCallTreeModel.baseRootNode
    }
  }

  /**
   * Built once, on first access, and reused afterwards.
   */
  private val regularColumns: Array<ColumnInfo<out CallTreeNode<BaseCallStackElement>, *>> by lazy {
    arrayOf<ColumnInfo<out CallTreeNode<BaseCallStackElement>, *>>(
      MethodColumn(),
      PercentsColumn(metrics)
    )
  }

  /**
   * Diff mode requires a non-null metric: the first access to this array with a null metric throws
   * a `NullPointerException` from `!!`.
   */
  private val diffColumns: Array<ColumnInfo<out CallTreeNode<BaseCallStackElement>, *>> by lazy {
    arrayOf<ColumnInfo<out CallTreeNode<BaseCallStackElement>, *>>(
      MethodColumn(),
      DiffValueColumn(metrics!!),
      OldValueColumn(metrics),
      NewValueColumn(metrics),
      DiffPercentsColumn(metrics))
  }

  /**
   * Access to children of the node.
   */
  protected val directAccessChildren: DirectChildrenAccess<CallTreeNode<BaseCallStackElement>> = object : DirectChildrenAccess<CallTreeNode<BaseCallStackElement>> {
    // Children come from the visible model rather than the raw node, so they reflect what that
    // model exposes for display.
    override fun getChildren(parent: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
      val it = uiVisibleCallTreeModel.getDataModelBaseChildren(parent)

      // Example: diff children with values 5, 12 and -3 are listed as 12, 5, -3; any other parent
      // keeps the visible model's order.
      return when (parent) {
        // Diff nodes show their children in descending order.
        is DiffCallTreeNode<*> -> it.sortedByDescending { child -> (child.data as CallWithValue<*>).value }
        else -> it
      }
    }
  }

  /**
   * Every tree query below goes through this property, so a subclass that overrides it changes
   * navigation, counts and leaf status together.
   */
  protected open val childrenAccess: ChildrenAccess<CallTreeNode<BaseCallStackElement>> = directAccessChildren

  override fun getRoot(): CallTreeNode<BaseCallStackElement>? = baseRoot

  /**
   * The casts assume every node the tree passes back came from this model and is a `CallTreeNode`.
   */
  override fun getChild(parent: Any, index: Int): Any = childrenAccess.getChild(
    parent as CallTreeNode<BaseCallStackElement>,
    index
  )

  override fun getChildCount(parent: Any): Int = childrenAccess.getChildCount(
    parent as CallTreeNode<BaseCallStackElement>
  )

  /**
   * Leaf status follows the child count from `childrenAccess`, so a node whose children that
   * access hides also shows as a leaf.
   */
  override fun isLeaf(node: Any): Boolean {
    return getChildCount(node) == 0
  }

  /**
   * A null parent or child returns -1, the not-found value that Swing tree models use.
   */
  override fun getIndexOfChild(parent: Any?, child: Any?): Int {
    return if (parent == null || child == null) -1 else childrenAccess.getIndexOfChild(
      parent as CallTreeNode<BaseCallStackElement>, child as CallTreeNode<BaseCallStackElement>
    )
  }

  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {
  }

  fun getUIVisibleNodeView(node: CallTreeNode<BaseCallStackElement>): UIVisibleCallTreeNode<BaseCallStackElement> = uiVisibleCallTreeModel.getUIVisibleNode(node)

  abstract val shouldUseDiffColumns: Boolean

  /**
   * Re-evaluated on every call, so the column count and names change as soon as
   * `shouldUseDiffColumns` does.
   */
  private val columns: Array<ColumnInfo<out CallTreeNode<BaseCallStackElement>, *>>
    get() = if (shouldUseDiffColumns) diffColumns else regularColumns

  override fun getColumnCount(): Int {
    return columns.size
  }

  override fun getColumnName(column: Int): String {
    return columns[column].getName()
  }

  override fun getColumnClass(column: Int): Class<*> {
    return columns[column].getColumnClass()
  }

  /**
   * The array elements are out-projected, so `valueOf` cannot accept a node until the column is
   * cast to a concrete node type.
   */
  override fun getValueAt(node: Any?, column: Int): Any? {
    @Suppress("UNCHECKED_CAST")
    val info = columns[column] as ColumnInfo<CallTreeNode<BaseCallStackElement>, *>
    return info.valueOf(node as CallTreeNode<BaseCallStackElement>)
  }

  override fun isCellEditable(node: Any?, column: Int): Boolean {
    return false
  }

  override fun setValueAt(aValue: Any?, node: Any?, column: Int) {}

  override fun setTree(tree: JTree?) {}

  abstract fun getFraction(node: UIVisibleCallTreeNode<BaseCallStackElement>): Double

  /**
   * The fraction comes from the subclass, while the absolute value comes from the visible node
   * view; a null item yields `Percentage.ZERO`.
   */
  private inner class PercentsColumn internal constructor(metrics: ValueMetric?)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Percentage>(metrics?.columnTitle ?: profilerMessage("ui.column.metrics")) {
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>?): Percentage {
      if (item != null) {
        val uiVisibleNodeView = getUIVisibleNodeView(item)
        return Percentage(getFraction(uiVisibleNodeView),
                          uiVisibleNodeView.value)
      }
      return Percentage.ZERO
    }

    override fun getColumnClass(): Class<Percentage> {
      return Percentage::class.java
    }
  }

  /**
   * Shows the diff node's `newValue` and throws `ClassCastException` on nodes whose data is not
   * `DiffCallWithValue`.
   */
  class NewValueColumn internal constructor(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Long>(profilerMessage("ui.column.new.method", metric.columnTitle)) {
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): Long {
      val data = item.data as DiffCallWithValue<*>
      return data.newValue
    }

    override fun getColumnClass(): Class<Long> {
      return Long::class.java
    }
  }

  /**
   * Holds no cell value of its own: a column class of `TreeTableModel` marks this column as the
   * one where the tree itself is drawn.
   */
  private class MethodColumn internal constructor()
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Any?>(profilerMessage("ui.column.method")) {
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>?): Any? {
      return null
    }

    override fun getColumnClass(): Class<*> {
      return TreeTableModel::class.java
    }
  }

  /**
   * Shows the diff node's `baselineValue`, using the same cast rule as the new-value column.
   */
  class OldValueColumn internal constructor(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, Long>(profilerMessage("ui.column.old.method", metric.columnTitle)) {
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): Long {
      val data = item.data as DiffCallWithValue<*>
      return data.baselineValue
    }

    override fun getColumnClass(): Class<Long> {
      return Long::class.java
    }
  }

  /**
   * Reads the generic `CallWithValue.value`, which is the same value that orders diff children. It
   * is wrapped in `SignedLong` so the difference is rendered with its sign.
   */
  class DiffValueColumn internal constructor(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, SignedLong>(profilerMessage("ui.column.diff.method", metric.columnTitle)) {
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): SignedLong {
      val data = (item.data!!) as CallWithValue<*>
      return SignedLong(data.value)
    }

    override fun getColumnClass(): Class<SignedLong> {
      return SignedLong::class.java
    }
  }

  /**
   * Wraps the diff data's `factor` in `DiffFactor` for display.
   */
  class DiffPercentsColumn internal constructor(metric: ValueMetric)
    : ColumnInfo<CallTreeNode<BaseCallStackElement>, DiffFactor>(
    profilerMessage("ui.column.diff.method.percents", metric.columnTitle)) {
    override fun valueOf(item: CallTreeNode<BaseCallStackElement>): DiffFactor {
      val data = item.data as DiffCallWithValue<*>
      return DiffFactor(data.factor)
    }

    override fun getColumnClass(): Class<DiffFactor> {
      return DiffFactor::class.java
    }
  }
}
