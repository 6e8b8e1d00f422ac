package com.intellij.reactivestreams.uast.ex

import org.jetbrains.uast.UCallExpression

/**
 * A call that a functional object (a lambda or an object literal) is passed to.
 */
interface UCallExpressionContext {
  val callExpression: UCallExpression
}
