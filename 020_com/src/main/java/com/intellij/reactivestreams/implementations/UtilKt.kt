package com.intellij.reactivestreams.implementations

import com.intellij.openapi.diagnostic.Logger

/**
 * Logged under the ReactiveStreamsManagerUtil class, so assertion failures report that category.
 */
private val LOG = Logger.getInstance(ReactiveStreamsManagerUtil::class.java)

/**
 * Returns the first non-null mapped value, asserting that at most one element maps to a non-null value.
 */
fun <T, R : Any> Iterable<T>.findAndVerifySingleBy(mapping: (T) -> R?) =
  mapNotNull(mapping)
    .fold(zero<R>()) { (count, foundValue), value ->
      (count + 1) to (foundValue ?: value)
    }.let { (count, result) ->
      LOG.assertTrue(count <= 1)
      // With two matches, for example, count is 2, the assertion fails, and the first value is
      // still returned.
      result
    }

/**
 * Starting accumulator: zero matches and no value yet.
 */
fun <T> zero() = 0 to null as T?
