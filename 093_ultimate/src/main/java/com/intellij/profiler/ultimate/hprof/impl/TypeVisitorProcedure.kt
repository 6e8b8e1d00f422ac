/*
 * Lets a Trove iteration feed classes to a visitor; returning false from the procedure stops that
 * iteration.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor
import gnu.trove.TObjectProcedure

internal class TypeVisitorProcedure(private val block: MuiVisitor<in HprofClass>) : TObjectProcedure<HprofClass> {
  override fun execute(hprofClass: HprofClass): Boolean =
    block.accept(hprofClass)
}
