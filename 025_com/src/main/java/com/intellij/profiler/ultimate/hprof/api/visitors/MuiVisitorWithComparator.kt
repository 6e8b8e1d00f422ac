/*
 * Collects the visited elements that isIgnored lets through into result. With a positive limit and
 * no comparator, it keeps the first limit elements and returns false from accept to stop the
 * visit. With a positive limit and a comparator, it keeps the limit smallest seen so far in sorted
 * order. Without a limit, it keeps everything and sorts once in postVisit, so result is ordered
 * only after postVisit.
 */
package com.intellij.profiler.ultimate.hprof.api.visitors

import com.intellij.profiler.ultimate.hprof.api.MuiElement

import java.util.ArrayList
import java.util.Collections
import kotlin.math.max

open class MuiVisitorWithComparator<T : MuiElement>(initCapacity: Int = 1000,
                                                    val limit: Int = -1,
                                                    val comparator: Comparator<T>? = null)
  : MuiVisitor<T> {

  private val _result: MutableList<T> =
    ArrayList(if (limit > 0) max(limit, initCapacity) else initCapacity)
  val result: List<T> = _result

  override fun accept(value: T): Boolean {
    if (isIgnored(value)) {
      return true
    }

    if (limit > 0) {
      if (comparator == null) {
        _result.add(value)
        if (_result.size >= limit) {
          return false
        }
      } else {
        if (_result.isNotEmpty() && comparator.compare(value, _result.last()) < 0) {
          val found = Collections.binarySearch(_result, value, comparator)
          // binarySearch returns -(insertion point) - 1 when the value is absent, so -3 becomes
          // position 2; an equal element is inserted at the found index.
          val position = if (found < 0) -found - 1 else found
          _result.add(position, value)
        }
        else if (_result.size < limit) {
          _result.add(value)
        }
      }

      // Inserting into a full list grows it past limit, and dropping the tail discards the largest
      // element.
      while (_result.size > limit) {
        _result.removeAt(_result.size - 1)
      }
    } else {
      _result.add(value)
    }
    return true
  }

  override fun postVisit() {
    if (limit <= 0 && comparator != null) {
      _result.sortWith(comparator)
    }
  }

  open fun isIgnored(value: T): Boolean = false
}
