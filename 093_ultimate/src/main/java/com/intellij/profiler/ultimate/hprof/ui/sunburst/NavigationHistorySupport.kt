/*
 * Keeps a back/forward list of visited values, at most maxSize long. currentPos points at the
 * current entry, or is -1 when the list is empty.
 */
package com.intellij.profiler.ultimate.hprof.ui.sunburst

private class NavigationHistorySupport<T>(val maxSize: Int = 100) {

  private val history: MutableList<T> = mutableListOf()

  private var currentPos: Int = -1

  fun hasPrev(): Boolean {
    return currentPos > 0
  }

  fun getPrev(): T? {
    return if (!hasPrev()) null
    else history[--currentPos]
  }

  fun hasNext(): Boolean {
    return currentPos < history.size - 1
  }

  fun getNext(): T? {
    return if (!hasNext()) null
    else history[++currentPos]
  }

  /**
   * Adding drops forward entries first: a,b,c at position 0 plus d gives a,d at position 1.
   * Overflow removes the oldest entries.
   */
  fun add(value: T) {
    for (i in history.lastIndex downTo currentPos + 1) {
      history.removeAt(i)
    }
    history.add(value)
    if (history.count() > maxSize) {
      val it = history.iterator()
      while (history.count() > maxSize) {
        it.next()
        it.remove()
      }
    }
    currentPos = history.lastIndex
  }

  fun clear() {
    history.clear()
    currentPos = -1
  }
}
