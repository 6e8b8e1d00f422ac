/*
 * Table column giving each type's total shallow size and its share of the snapshot's total bytes.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ui.callusage.Percentage
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.ColumnInfo
import java.util.Comparator

class ShallowSizeColumn(private val panel: ClassHistogramPanel<*, *>, name: String) : ColumnInfo<MuiType, Percentage?>(name) {
  override fun getColumnClass(): Class<*> = Percentage::class.java
  override fun getMaxStringValue(): String = "999,999,999,999"
  /**
   * E.g. 300 of 1,200 bytes gives 0.25; a 0/0 result becomes 0.0, and the share is not capped at
   * 1.0.
   */
  override fun valueOf(item: MuiType): Percentage = Percentage(
    (item.totalSize.toDouble() / panel.snapshot.totalBytes).takeIf { !it.isNaN() } ?: 0.0,
    item.totalSize
  )

  override fun getComparator(): Comparator<MuiType> = compareBy {
    it.totalSize
  }
}
