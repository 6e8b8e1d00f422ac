package com.intellij.profiler.ultimate.hprof.api.visitors

import com.intellij.profiler.ultimate.hprof.api.MuiElement

fun interface MuiVisitor<in T : MuiElement?> {
  /**
   * Called before the first value is visited
   */
  fun preVisit() {}

  /**
   * A false result signals that the visitor needs no further values.
   */
  fun accept(value: T): Boolean

  /**
   * Called after the last value is visited
   */
  fun postVisit() {}
}
