/*
 * Table column that shows each type's instance count with its share of all instances in the
 * panel's snapshot, sorted with InstanceCountComparator.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ui.callusage.Percentage
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.util.ui.ColumnInfo

internal class InstanceCountColumn(private val panel: ClassHistogramPanel<*, *>, name: String) : ColumnInfo<MuiType, Percentage>(name) {
    override fun valueOf(item: MuiType): Percentage {
        // 250 of 1,000 instances gives 0.25; an empty snapshot makes it 0/0, which is NaN and is
        // shown as 0.
        val percentage = (item.instanceCount.toDouble() / panel.snapshot.totalInstances).let {
            if (it.isNaN()) 0.0
            else it
        }
        return Percentage(percentage, item.instanceCount)
    }

    override fun getColumnClass(): Class<Percentage> {
        return Percentage::class.java
    }

    override fun getComparator(): Comparator<MuiType> {
        return InstanceCountComparator()
    }

    /**
     * The widest text the column is expected to show, used to size it.
     */
    override fun getMaxStringValue(): String {
        return "999,999,999,999"
    }
}
