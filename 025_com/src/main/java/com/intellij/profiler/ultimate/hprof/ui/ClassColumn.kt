/*
 * A histogram column whose cell value is the type itself, sorted by the text that the panel's
 * class-to-string convertor gives each type.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.ColumnInfo
import java.util.Comparator

class ClassColumn(private val panel: ClassHistogramPanel, name: String) : ColumnInfo<MuiType, MuiType>(name) {
  override fun valueOf(item: MuiType) = item
  override fun getColumnClass() = MuiType::class.java
  override fun getComparator(): Comparator<MuiType> {
    // The convertor is read each time a comparator is asked for, so each comparator keeps the one
    // current at that moment.
    val convertor = panel.hprofClassToStringConvertor
    return compareBy { convertor.convert(it) }
  }
}
