/*
 * Defines a table column that shows one JMC attribute of each event item; it reads the value
 * through the attribute's accessor for the item's type and draws it with the type-handling
 * renderer.
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.ui.ColumnInfo
import org.openjdk.jmc.common.item.IAttribute
import org.openjdk.jmc.common.item.IItem
import org.openjdk.jmc.common.item.IMemberAccessor

class AttributeColumnInfo(private val attribute: IAttribute<*>, name: String) : ColumnInfo<IItem, Any>(name) {
  override fun valueOf(item: IItem?): Any? {
    // A null row yields a null cell value instead of reaching the accessor.
    if (item == null) return null
    @Suppress("UNCHECKED_CAST")
    return (attribute.getAccessor(item.type) as IMemberAccessor<Any, Any>).getMember(item)
  }

  override fun getRenderer(item: IItem?): TypeHandlingCellRenderer = TypeHandlingCellRenderer()

  override fun getComparator(): Comparator<IItem> {
    // Values that are not comparable are compared by their string presentation
    return compareBy { valueOf(it).let { value -> value as? Comparable<*> ?: getTypeHandlingValueString(value) } }
  }
}
