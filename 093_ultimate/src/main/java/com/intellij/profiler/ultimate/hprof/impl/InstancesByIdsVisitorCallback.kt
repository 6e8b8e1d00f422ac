/*
 * Adapts a visitor into an object-to-Boolean callback that returns the visitor's accept result
 * unchanged.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor

internal class InstancesByIdsVisitorCallback(private val visitor: MuiVisitor<HprofObject>) : (HprofObject) -> Boolean {
  override fun invoke(p1: HprofObject): Boolean =
    visitor.accept(p1)
}
