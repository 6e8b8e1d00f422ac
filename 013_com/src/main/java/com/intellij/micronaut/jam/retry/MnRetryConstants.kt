/*
 * Holds fully qualified names of the Micronaut retry and circuit-breaker annotations.
 */
package com.intellij.micronaut.jam.retry

import org.jetbrains.annotations.NonNls

@NonNls
object MnRetryConstants {
  const val RETRYABLE: String = "io.micronaut.retry.annotation.Retryable"

  const val CIRCUIT_BREAKER: String = "io.micronaut.retry.annotation.CircuitBreaker"
}
