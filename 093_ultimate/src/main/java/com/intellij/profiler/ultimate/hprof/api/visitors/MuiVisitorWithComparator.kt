/*
 * Collects visited values into result, skipping those isIgnored rejects. With a positive limit and
 * a comparator it keeps the limit smallest values in ascending order as they arrive. With no limit
 * it stores everything and sorts once in postVisit.
 */
package com.intellij.profiler.ultimate.hprof.api.visitors

import com.intellij.profiler.ultimate.hprof.api.MuiElement
import kotlin.math.max

open class MuiVisitorWithComparator<T : MuiElement>(
  initCapacity: Int = 1000,
  val limit: Int = -1,
  val comparator: Comparator<T>? = null) : MuiVisitor<T> {
  private val _result = ArrayList<T>(if (limit > 0) max(limit, initCapacity) else initCapacity)

  val result: List<T>
    get() = _result

  override fun accept(value: T): Boolean {
    when {
      isIgnored(value) -> return true
      limit > 0 -> {
        when {
          comparator == null -> {
            _result.add(value)
            if (_result.size >= limit)
              // Without a comparator, arrival order is kept and returning false tells the caller
              // to stop; e.g. limit 3 stops after the third value.
              return false
          }
          // _result stays ascending, so a value below the last one goes to its binary-search
          // insertion point, -idx-1 when not found.
          _result.isNotEmpty() && comparator.compare(value, _result.last()) < 0 -> {
            val best = 0
            val idx = _result.binarySearch(value, comparator, fromIndex = best)
            _result.add(if (idx < 0) -idx - 1 else idx, value)
          }
          _result.size < limit -> {
            _result.add(value)
          }
        }
        while (_result.size > limit)
          _result.removeAt(_result.size - 1)
      }
      else -> {
        _result.add(value)
      }
    }
    return true
  }

  open fun isIgnored(value: T): Boolean = false

  override fun postVisit() {
    if (limit <= 0)
      comparator?.let { _result.sortWith(it) }
  }
}
