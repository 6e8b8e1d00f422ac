/*
 * Gives the text of one event item's value in a given column through the column's valueOf and
 * toString, so a null value becomes the text "null".
 */
package com.intellij.profiler.ultimate.jfr.ui

import com.intellij.util.ui.ColumnInfo
import org.openjdk.jmc.common.item.IItem

internal class ColumnValueText(private val element: IItem) : (ColumnInfo<Any, Any>) -> CharSequence {
  override fun invoke(it: ColumnInfo<Any, Any>): CharSequence {
    return it.valueOf(element).toString()
  }
}
