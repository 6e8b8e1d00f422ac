/*
 * A table column that shows the attribute, the first half of an attribute and value pair. A null
 * row gives null. Each call to getRenderer builds a new AttributeNameCellRenderer.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.ui.ColumnInfo

import org.openjdk.jmc.common.item.IAttribute

internal class FieldColumn(name: String) : ColumnInfo<Pair<IAttribute<*>, Any?>, IAttribute<*>>(name) {
  override fun valueOf(item: Pair<IAttribute<*>, Any?>?): IAttribute<*>? = item?.first

  override fun getRenderer(item: Pair<IAttribute<*>, Any?>?): AttributeNameCellRenderer {
    return AttributeNameCellRenderer()
  }
}
