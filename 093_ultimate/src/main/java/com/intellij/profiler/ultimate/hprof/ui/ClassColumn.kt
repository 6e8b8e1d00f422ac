/*
 * A histogram column whose cells hold the type itself, sorted by a comparator built on the panel's
 * class-to-string converter.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.ColumnInfo

internal class ClassColumn(private val panel: ClassHistogramPanel<*, *>, name: String) : ColumnInfo<MuiType, MuiType>(name) {
    override fun valueOf(item: MuiType): MuiType = item

    override fun getColumnClass(): Class<*> = MuiType::class.java

    override fun getComparator(): Comparator<MuiType> = ClassColumnComparator(panel.hprofClassToStringConvertor)
}
