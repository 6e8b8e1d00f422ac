package com.intellij.profiler.api

import java.util.function.IntUnaryOperator

/**
 * One release of an opened dump: its open count goes down by one.
 */
internal object DecrementOpenCount : IntUnaryOperator {
  override fun applyAsInt(openCount: Int): Int = openCount - 1
}
