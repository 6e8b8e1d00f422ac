/*
 * Interns values so that equal ones share one instance: each reified class T gets its own map from
 * a value (or an ArrayWrapper around an array) to the first instance seen.
 */
package com.intellij.profiler.ultimate.util

class Deduplicator {
  val cacheByClass = HashMap<Class<*>, MutableMap<Any, Any>>()

  inline operator fun <reified T: Any> get(o: T): T {
    val type = T::class.java
    val cache = cacheByClass.getOrPut(type) { HashMap() }
    // arrays have identity equality, so they are cached by content
    val key = when {
      type == IntArray::class.java || type == LongArray::class.java -> ArrayWrapper(o)
      type.isArray -> ArrayWrapper(o)
      else -> o
    }
    val current = cache[key] as T?
    if (current != null) return current
    // The first instance becomes canonical, and later equal values return it.
    cache[key] = o
    return o
  }
}
