/*
 * A tree-table model over a heap snapshot. Its root is the model itself, whose children are
 * Wrapper rows pairing a list position with a value; deeper nodes are the snapshot's types,
 * arrays, records, fields and pages, taken as they are. getChild, getChildCount and
 * getIndexOfChild each unwrap the node with tryUnwrapOrSelf and branch on the same node kinds, so
 * a change to one must be matched in the others. The add and remove methods change the top-level
 * list and then fire insert or remove events on the root path. Cell values come from the Columns
 * enum, which works out sizes for each node kind.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.openapi.util.NlsContexts
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiField
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiPage
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiStub
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.tree.AbstractTreeModel
import javax.swing.JTree
import javax.swing.tree.TreePath
import kotlin.math.min

/**
 * classToObject gives the instances of a type and is called again on every child, count, index and
 * size lookup, so getChild and getIndexOfChild only agree if it returns the same order each time.
 */
class ObjectTreeTableModel(val hprof: MuiSnapshot<*, *>, objects: List<*>, val classToObject: (MuiType) -> List<MuiInstance>) : AbstractTreeModel(), TreeTableModel {
  /**
   * Each wrapper's index is its position in this list, which lets getIndexOfChild answer for
   * top-level rows without searching.
   */
  val objects: List<Wrapper> = objects.mapIndexed { index, that -> Wrapper(index, that) }

  // Large arrays show only part of their elements
  private var limit = 1000

  /**
   * The predicate sees the value inside the last wrapper, or null when the list is empty, and the
   * removal is reported at that wrapper's old index.
   */
  fun removeLastIf(predicate: (Any?) -> Boolean) {
    val list = objects as MutableList<Wrapper>
    if (predicate(list.lastOrNull()?.value)) {
      val index = list.size - 1
      val removed = list.removeAt(index)

      treeNodesRemoved(TreePath(root), intArrayOf(index), arrayOf(removed))
    }
  }

  fun add(value: Any?) {
    val list = objects as MutableList<Wrapper>
    val path = TreePath(root)

    // The new wrapper's index is the old size, so it matches its position; the third item added to
    // an empty list gets index 2.
    list.add(Wrapper(list.size, value))

    treeNodesInserted(path, intArrayOf(list.size - 1), arrayOf(list.last()))
  }

  fun addAll(values: List<*>) {
    val list = objects as MutableList<Wrapper>
    val path = TreePath(root)
    if (values.isEmpty()) {
      return
    }

    val initSize = list.size
    // Indexes carry on from the old size: adding two values to a list of 3 gives wrappers with
    // indexes 3 and 4.
    list.addAll(values.mapIndexed { index, that -> Wrapper(index + initSize, that) })

    val indices = intArrayOf(0)
    val elements: Array<Wrapper?> = arrayOfNulls(1)

    // One insertion event is fired per new row, reusing the same one-element arrays each time.
    for (i in initSize until objects.size) {
      indices[0] = i
      elements[0] = objects[i]
      treeNodesInserted(path, indices, elements)
    }
  }

  /**
   * The model keeps no reference to the tree.
   */
  override fun setTree(tree: JTree?) {
  }

  override fun getColumnClass(column: Int): Class<*> = Columns.values()[column].getColumnClass()

  override fun getChild(p: Any?, index: Int): Any? {
    return when (val parent = p.tryUnwrapOrSelf()) {
      // Top-level lookups out of range give null instead of throwing.
      this -> objects.getOrNull(index)
      is MuiType -> classToObject(parent)[index]
      is MuiArray -> parent.values[index]
      is MuiRecord -> parent.fields[index]
      is MuiField -> when (val v = parent.value) {
        is MuiRecord -> v.fields[index]
        is MuiArray -> v.values[index]
        else -> null
      }
      is MuiPage -> parent.data[index]
      else -> null
    }
  }

  override fun getRoot(): Any = this

  /**
   * A field that holds a primitive or null has no children, so it is a leaf.
   */
  override fun isLeaf(node: Any?): Boolean = getChildCount(node) == 0

  val size: Int
    get() {
      return objects.size
    }

  /**
   * Arrays show limit values and then one page per further block of limit, as their values are
   * paged. For example, 5000 values with limit 1000 give min(5000, 1000 + 4) = 1004 children. A
   * limit of 0 or less shows all values.
   */
  override fun getChildCount(p: Any?): Int {
    return when (val parent = p.tryUnwrapOrSelf()) {
      this -> objects.size
      is MuiType -> classToObject(parent).size
      is MuiArray -> if (limit > 0) min(parent.valueCount, limit + (parent.valueCount - 1) / limit) else parent.valueCount
      is MuiRecord -> parent.fieldCount
      is MuiField -> when (val v = parent.value) {
        is MuiArray -> if (limit > 0) min(v.valueCount, limit + (v.valueCount - 1) / limit) else v.valueCount
        is MuiRecord -> v.fieldCount
        else -> 0
      }
      is MuiPage -> parent.size
      else -> 0
    }
  }

  override fun getColumnName(column: Int): String = Columns.values()[column].getColumnName()

  override fun isCellEditable(node: Any?, column: Int): Boolean = false

  override fun getIndexOfChild(p: Any?, c: Any?): Int {
    val parent = p.tryUnwrapOrSelf()
    val child = c.tryUnwrapOrSelf()

    return when (parent) {
      // Top-level rows are found by the wrapper's stored index, so a child that is not a Wrapper
      // gives -1.
      this -> (c as? Wrapper)?.index ?: -1
      is MuiType -> classToObject(parent).indexOf(child)
      is MuiArray -> parent.values.indexOf(child)
      is MuiRecord -> parent.fields.indexOf(child)
      is MuiField -> when (val v = parent.value) {
        is MuiArray -> if (v.type.isArray) v.values else null
        is MuiRecord -> v.fields
        else -> null
      }?.indexOf(child) ?: -1
      is MuiPage -> parent.data.indexOf(child)
      else -> -1
    }
  }

  /**
   * Always throws, since no cell is editable.
   */
  override fun setValueAt(aValue: Any?, node: Any?, column: Int) = throw UnsupportedOperationException()

  override fun getColumnCount(): Int = Columns.values().size

  override fun getValueAt(node: Any?, column: Int): Any? = Columns.values()[column].getValue(node, this)


  enum class Columns {
    NODE {
      override fun getColumnName(): String = profilerMessage("hprof.objects.column.node")
      // This column's class is the tree-table class, so the tree itself is drawn here and the
      // column holds no value.
      override fun getColumnClass(): Class<*> = TreeTableModel::class.java
      override fun getValue(node: Any?, model: ObjectTreeTableModel): Any? = null
    },
    SHALLOW_SIZE {
      // For a type, 16 is added to the instance size and the sum is multiplied by the instance
      // count: 24 bytes and 10 instances give 400.
      override fun getValue(n: Any?, model: ObjectTreeTableModel): Long? {
        return when (val node = n.tryUnwrapOrSelf()) {
          is MuiType -> {
            (node.instanceSize + 16) * model.classToObject(node).size
          }
          is MuiStub -> null
          is MuiInstance -> node.instanceSize
          is MuiField -> when (node.type) {
            // Object fields show the shallow size of the referenced instance, 0 for any other
            // value, and null when the field is null.
            Type.OBJECT -> {
              node.value?.let { if (it is MuiInstance) it.instanceSize else 0L }
            }
            else -> node.type.size.toLong()
          }
          else -> null
        }
      }

      override fun getColumnName(): String = profilerMessage("hprof.objects.column.shallow_size")
      override fun getColumnClass(): Class<*> = Long::class.java

    },
    RETAINED_SIZE {
      override fun getValue(n: Any?, model: ObjectTreeTableModel): Long? {
        return when (val node = n.tryUnwrapOrSelf()) {
          is MuiType -> {
            // A type's retained size is the sum over its instances, with unknown sizes counted as
            // 0; it is -1, meaning unknown, when the type's own retained size is null.
            if (node.retainedSize != null) model.classToObject(node).stream().mapToLong { it.retainedSize ?: 0L }.sum() else -1L
          }
          is MuiStub -> null
          is MuiInstance -> node.retainedSize ?: -1L
          is MuiField -> when (node.type) {
            Type.OBJECT -> {
              // An unknown instance size shows as -1, a non-instance value as 0, and a null field
              // as null; primitive fields use their type's size.
              node.value?.let { if (it is MuiInstance) it.retainedSize ?: -1L else 0L }
            }
            else -> node.type.size.toLong()
          }
          else -> null
        }
      }

      override fun getColumnName(): String = profilerMessage("hprof.objects.column.retained_size")
      override fun getColumnClass(): Class<*> = Long::class.java

    };

    // Every constant overrides the name; only NODE keeps a class other than String, through its
    // own override.
    @NlsContexts.ColumnName
    open fun getColumnName(): String = ""
    open fun getColumnClass(): Class<*> = String::class.java

    abstract fun getValue(node: Any?, model: ObjectTreeTableModel): Any?
  }

  /**
   * index must stay equal to the wrapper's position in objects, or getIndexOfChild reports the
   * wrong row.
   */
  class Wrapper(val index: Int, val value: Any?)
}

/**
 * The object a row stands for: the wrapped value of a top-level row, else the node itself.
 */
fun Any?.tryUnwrapOrSelf(): Any? = if (this is ObjectTreeTableModel.Wrapper) value else this
