/*
 * Supplies one stored offset as a visitor-to-offset function that ignores the visitor it receives.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.visitors.HprofObjectVisitor

internal class FixedOffsetFunction(private val offset: Long) : (HprofObjectVisitor) -> Long {
  override fun invoke(receiver: HprofObjectVisitor): Long =
    offset
}
