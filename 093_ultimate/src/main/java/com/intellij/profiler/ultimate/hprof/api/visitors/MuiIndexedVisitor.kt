package com.intellij.profiler.ultimate.hprof.api.visitors

import com.intellij.profiler.ultimate.hprof.api.MuiElement

/**
 * Hands each value its running position, counted from startIndex.
 */
abstract class MuiIndexedVisitor<T : MuiElement>(private val startIndex: Int = 0) : MuiVisitor<T> {
  private var index = startIndex

  override fun preVisit() {
    // Resetting here lets one visitor run over several sequences, each numbered from startIndex.
    index = startIndex
  }

  /**
   * Index filter; a rejected index still uses up its position.
   */
  open fun canAccept(index: Int): Boolean = true

  final override fun accept(value: T): Boolean {
    // The index advances for every value, even for those that are not accepted
    return if (canAccept(index++)) accept(index - 1, value) else false
  }

  abstract fun accept(index: Int, value: T): Boolean
}
