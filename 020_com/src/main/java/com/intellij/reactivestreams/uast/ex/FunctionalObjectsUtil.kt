@file:JvmName("FunctionalObjectsUtil")

package com.intellij.reactivestreams.uast.ex

import org.jetbrains.uast.UCallExpression

/**
 * Wraps this call expression into a [UCallExpressionContext].
 */
inline fun UCallExpression.asContext(): UCallExpressionContext = object : UCallExpressionContext {
  // Each call builds a new anonymous wrapper, so two wrappers of one call are separate objects.
  override val callExpression: UCallExpression = this@asContext
}
