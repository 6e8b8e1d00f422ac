/*
 * Adapts a Kotlin function that returns any Number to Java's ToLongFunction by converting its
 * result with toLong.
 */
package com.intellij.profiler.ultimate.hprof.ui

import java.util.function.ToLongFunction

internal class NumberToLongFunction(private val function: (Any?) -> Number) : ToLongFunction<Any?> {
  override fun applyAsLong(item: Any?): Long = function(item).toLong()
}
