/*
 * Gives an instance's retained size and treats a null (unknown) size as 0.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance

internal object RetainedSizeSelector : (MuiInstance) -> Long {
    override fun invoke(o: MuiInstance): Long = o.retainedSize ?: 0L
}
