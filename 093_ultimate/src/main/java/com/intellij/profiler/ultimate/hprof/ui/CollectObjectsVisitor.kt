/*
 * Visits the instances of one type, skipping those whose ids are already in the given set. It
 * reports progress on the indicator before passing each instance to the base visitor, which keeps
 * the result under the limit and optional comparator.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiType
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitorWithComparator

import it.unimi.dsi.fastutil.longs.LongSet

internal class CollectObjectsVisitor(
        limit: Int,
        private val type: MuiType,
        private val localIndicator: ProgressIndicator,
        private val values: LongSet,
        initialSize: Int,
        comparator: Comparator<MuiInstance>?
) : MuiVisitorWithComparator<MuiInstance>(initialSize, limit, comparator) {
    /**
     * Counts every call to accept; it is read before the increment, so the first instance reports
     * 0.
     */
    var counter = 0

    override fun accept(value: MuiInstance): Boolean {
        // progress is relative to the limit, or to all instances when unlimited or sorted
        val fraction = if (limit <= 0 || comparator != null) (counter++).toDouble() / type.instanceCount else (counter++).toDouble() / limit
        // With limit 200 and no comparator, the 51st call reports 50/200 = 0.25; with a comparator
        // and 1,000 instances it reports 50/1000 = 0.05.
        localIndicator.fraction = fraction
        return super.accept(value)
    }

    override fun isIgnored(value: MuiInstance): Boolean {
        // An instance counts as ignored when its id is already in values.
        return value.id in values
    }
}
