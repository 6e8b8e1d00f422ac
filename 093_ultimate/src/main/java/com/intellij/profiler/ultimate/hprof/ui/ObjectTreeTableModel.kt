/*
 * Presents heap snapshot objects as a read-only tree table. The model itself is the root, and its
 * children are the objects list. Types expand to the instances returned by classToObject, arrays
 * to their values, records to their fields, and pages to their data. A field expands through its
 * value, either to the fields of a record or to the values of an array. Array child counts are
 * capped by limit. The Columns enum gives each column's class, name and cell value, so getValueAt
 * just forwards to the constant at the column index.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiArray
import com.intellij.profiler.ultimate.hprof.api.MuiField
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiPage
import com.intellij.profiler.ultimate.hprof.api.MuiRecord
import com.intellij.profiler.ultimate.hprof.api.MuiSnapshot
import com.intellij.profiler.ultimate.hprof.api.MuiStub
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.ui.treeStructure.treetable.TreeTableModel
import com.intellij.util.ui.tree.AbstractTreeModel
import javax.swing.JTree
import kotlin.math.min

private class ObjectTreeTableModel(val hprof: MuiSnapshot<*, *>,
                                   val objects: List<*>,
                                   val classToObject: (MuiType) -> List<MuiInstance>) : AbstractTreeModel(),
                                                                                        TreeTableModel {
  /**
   * Caps array children; when valueCount is 5000, the count is min(5000, 1000 + 4999 / 1000) =
   * 1004, and when it is 500 the count stays 500. A value of zero or less turns the cap off.
   */
  var limit: Int = 1000

  override fun setTree(tree: JTree?) {

  }

  override fun getColumnClass(column: Int): Class<*> {
    return Columns.values()[column].columnClass
  }

  override fun getChild(parent: Any?, index: Int): Any? {
    return when (parent) {
      // The root is the model itself, so this branch answers for the top level.
      this -> objects[index]
      is MuiType -> classToObject(parent)[index]
      is MuiArray -> parent.values[index]
      is MuiRecord -> parent.fields[index]
      is MuiField -> (parent.value as? MuiRecord)?.fields?.get(index)
                     ?: (parent.value as? MuiArray)?.values?.get(index)
      is MuiPage -> parent.data[index]
      else -> null
    }
  }

  override fun getRoot() = this

  /**
   * A node is a leaf exactly when it has no children, so a field holding anything other than a
   * record or an array is a leaf.
   */
  override fun isLeaf(node: Any?) = getChildCount(node) == 0

  override fun getChildCount(parent: Any?): Int {
    return when (parent) {
      this -> objects.size
      is MuiType -> classToObject(parent).size
      is MuiArray -> if (limit > 0) min(parent.valueCount, limit + (parent.valueCount - 1) / limit) else parent.valueCount
      is MuiRecord -> parent.fieldCount
      is MuiField -> {
        when (val value = parent.value) {
          is MuiRecord -> value.fieldCount
          is MuiArray -> {
            // This applies the same cap as for a plain array node.
            if (limit > 0) min(value.valueCount, limit + (value.valueCount - 1) / limit) else value.valueCount
          }
          else -> 0
        }
      }
      is MuiPage -> parent.size
      else -> 0
    }
  }

  override fun getColumnName(column: Int): String {
    return Columns.values()[column].columnName
  }

  override fun isCellEditable(node: Any?, column: Int) = false

  override fun getIndexOfChild(parent: Any?, child: Any?) =
    when (parent) {
      this -> objects.indexOf(child)
      is MuiType -> classToObject(parent).indexOf(child)
      is MuiArray -> parent.values.indexOf(child)
      is MuiRecord -> parent.fields.indexOf(child)
      is MuiField ->
        when {
          (parent.value as? MuiRecord) != null -> (parent.value as MuiRecord).fields.indexOf(child)
          (parent.value as? MuiArray)?.type?.isArray == true -> (parent.value as MuiArray).values.indexOf(child)
          else -> -1
        }
      is MuiPage -> parent.data.indexOf(child)
      else -> -1
    }

  override fun setValueAt(aValue: Any?, node: Any?, column: Int) {
    throw UnsupportedOperationException()
  }

  override fun getColumnCount() = Columns.values().size

  override fun getValueAt(node: Any?, column: Int): Any? {
    return Columns.values()[column].getValue(node, this)
  }

  enum class Columns {
    NODE {
      override val columnClass: Class<*>
        get() = TreeTableModel::class.java
      override val columnName: String
        get() = profilerMessage("hprof.objects.column.node")

      override fun getValue(node: Any?, model: ObjectTreeTableModel) = null
    },
    SHALLOW_SIZE {
      override val columnClass: Class<*>
        get() = java.lang.Long.TYPE
      override val columnName: String
        get() = profilerMessage("hprof.objects.column.shallow_size")

      override fun getValue(node: Any?, model: ObjectTreeTableModel): Number? {
        return when (node) {
          is MuiType -> (model.classToObject(node).size * (node.instanceSize + 16))
          is MuiStub -> null
          is MuiInstance -> node.instanceSize
          is MuiField -> when (node.type) {
            // A null value gives null, a value that is not an instance gives 0, and an instance
            // gives its instanceSize; primitive fields use the size of their type.
            Type.OBJECT -> node.value?.let { (it as? MuiInstance)?.instanceSize ?: 0L }
            else -> node.type.size
          }
          else -> null
        }
      }
    };

    /**
     * These defaults are overridden by both constants.
     */
    open val columnClass: Class<*>
      get() = String::class.java

    open val columnName: String
      get() = ""

    /**
     * The model is passed in so that values can call classToObject.
     */
    abstract fun getValue(node: Any?, model: ObjectTreeTableModel): Any?
  }
}
