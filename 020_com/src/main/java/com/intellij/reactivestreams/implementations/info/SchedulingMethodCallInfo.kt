package com.intellij.reactivestreams.implementations.info

import org.jetbrains.uast.UCallExpression

/**
 * Result of a scheduling-method lookup; scheduler is null when no scheduler call is resolved, and
 * schedulerInfo is empty unless supplied.
 */
data class SchedulingMethodCallInfo(
  val callExpression: UCallExpression,
  val scheduler: UCallExpression?,
  val isNonBlocking: Boolean, // Is that not 'blocking' scheduling type or is it non-blocking?
  val schedulerInfo: String = "",
)
