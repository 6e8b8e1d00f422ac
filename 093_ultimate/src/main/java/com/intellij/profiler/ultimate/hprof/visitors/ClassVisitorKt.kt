@file:JvmName("ClassVisitorKt")

package com.intellij.profiler.ultimate.hprof.visitors

import gnu.trove.TLongObjectHashMap

/**
 * A null stored value is treated as absent, and the function is called again.
 */
fun <V : Any> TLongObjectHashMap<V>.computeIfAbsent(key: Long, mappingFunction: (Long) -> V): V {
  return get(key) ?: mappingFunction(key).also { put(key, it) }
}
