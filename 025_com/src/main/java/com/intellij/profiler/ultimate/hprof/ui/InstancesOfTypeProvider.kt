/*
 * Looks up a type's instances in the given map; a type missing from the map throws
 * NullPointerException.
 */
package com.intellij.profiler.ultimate.hprof.ui

import com.intellij.profiler.ultimate.hprof.api.MuiInstance
import com.intellij.profiler.ultimate.hprof.api.MuiType

class InstancesOfTypeProvider(private val objects: Map<MuiType, List<MuiInstance>>) : (MuiType) -> List<MuiInstance> {
  override fun invoke(it: MuiType) = objects[it]!!
}
