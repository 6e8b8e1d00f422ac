/*
 * Adapts a caller-supplied injection pattern to the attributes of two Micronaut retry annotations,
 * returning one pattern per annotation so each matches only its own parameter names.
 */
package com.intellij.micronaut.provider.retry

import com.intellij.patterns.ElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.patterns.uast.UExpressionPattern
import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression

object MnRetryPropertyPatterns {
  fun getPatterns(injection: UExpressionPattern<UExpression, *>): Array<ElementPattern<out UElement>> {
    val retryableParams = StandardPatterns.string().oneOf("attempts", "delay", "maxDelay", "multiplier")
    // CircuitBreaker takes the same names as Retryable, plus reset.
    val circuitParams = StandardPatterns.string().oneOf("attempts", "delay", "maxDelay", "multiplier", "reset")

    return arrayOf(
      injection.annotationParams("io.micronaut.retry.annotation.Retryable", retryableParams),
      injection.annotationParams("io.micronaut.retry.annotation.CircuitBreaker", circuitParams),
    )
  }
}
