/*
 * A table column that shows the value, the second half of an attribute and value pair. A null row
 * gives null. Each call to getRenderer builds a new ValueCellRenderer.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.ui.ColumnInfo

import org.openjdk.jmc.common.item.IAttribute

internal class ValueColumn(name: String) : ColumnInfo<Pair<IAttribute<*>, Any?>, Any?>(name) {
  override fun valueOf(item: Pair<IAttribute<*>, Any?>?): Any? = item?.second

  override fun getRenderer(item: Pair<IAttribute<*>, Any?>?): ValueCellRenderer {
    return ValueCellRenderer()
  }
}
