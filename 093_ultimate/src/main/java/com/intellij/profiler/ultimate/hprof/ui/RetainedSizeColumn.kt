/*
 * Table column giving each type's retained size and its share of the snapshot's total bytes,
 * capped at 1.0, with a 0/0 result shown as 0.0; e.g. 250 of 1,000 bytes gives 0.25.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ui.callusage.Percentage
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.ColumnInfo
import java.util.Comparator

class RetainedSizeColumn(private val panel: ClassHistogramPanel<*, *>, name: String) : ColumnInfo<MuiType, Percentage?>(name) {
  override fun getColumnClass(): Class<*> = Percentage::class.java
  override fun getMaxStringValue(): String = "999,999,999,999"
  /**
   * Types without a known retained size show an empty cell.
   */
  override fun valueOf(item: MuiType): Percentage? = item.retainedSize?.let { retainedSize ->
    Percentage(
      minOf((retainedSize.toDouble() / panel.snapshot.totalBytes).takeIf { !it.isNaN() } ?: 0.0, 1.0),
      retainedSize
    )
  }

  /**
   * Sorts on raw retained bytes ascending, not on the share.
   */
  override fun getComparator(): Comparator<MuiType> = compareBy {
    // Unknown retained sizes sort as zero.
    it.retainedSize ?: 0L
  }
}
