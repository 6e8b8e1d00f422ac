/*
 * Function object for MuiType lookups that ignores its argument and returns an empty list for
 * every type.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiType

internal object EmptyInstanceListProvider : (MuiType) -> List<MuiInstance> {
  override fun invoke(type: MuiType): List<MuiInstance> = listOf()
}
