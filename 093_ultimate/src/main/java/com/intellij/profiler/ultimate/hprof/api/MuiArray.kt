/*
 * Array instances in a heap snapshot. Each has an element count and eager access to its elements,
 * and a visitor can read a range of them starting at an offset.
 */
package com.intellij.profiler.ultimate.hprof.api

import com.intellij.diagnostic.hprof.parser.HProfEventBasedParser
import com.intellij.profiler.ultimate.hprof.api.visitors.MuiVisitor

abstract class MuiArray : MuiInstance {

  abstract val valueCount: Int

  abstract val values: Array<MuiElement>

  abstract fun forEachArrayValue(limit: Int, offset: Int, block: MuiVisitor<MuiValue<*>>, parser: HProfEventBasedParser? = null)
}
