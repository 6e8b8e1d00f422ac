/*
 * Adapts a UAST lambda expression to the UFunctionalObject interface, paired with a context that a
 * caller-supplied function builds from it. UElement calls, body, parameters and function element
 * all come straight from the lambda.
 */
package com.intellij.reactivestreams.uast.ex

import org.jetbrains.uast.UElement
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.getParentOfType

/**
 * Functional object backed by a lambda expression; [UElement] calls are delegated to the lambda.
 */
internal class LambdaUFunctionalObject<out T : UCallExpressionContext>(
  override val wrappedExpression: ULambdaExpression,
  override val context: T
) : UFunctionalObject<T>,
  UElement by wrappedExpression {

  companion object {
    fun <T : UCallExpressionContext> create(
      wrappedExpression: ULambdaExpression,
      contextBuilder: (UElement) -> T?
    ): LambdaUFunctionalObject<T>? {
      // Builds no object and returns null when the context builder yields null for the lambda.
      return contextBuilder(wrappedExpression)?.let { LambdaUFunctionalObject(wrappedExpression, it) }
    }
  }

  override val wrappedUType: Class<ULambdaExpression>
    get() = ULambdaExpression::class.java

  override val body: UExpression
    get() = wrappedExpression.body

  override val valueParameters: List<UParameter>
    get() = wrappedExpression.valueParameters

  override val functionElement: UElement
    get() = wrappedExpression

  /**
   * True only when the nearest lambda above the expression, reached before any method, is the
   * wrapped one, so expressions inside nested lambdas give false.
   */
  override fun checkExpressionIsInsideFunction(expression: UExpression): Boolean {
    return expression.getParentOfType(
      ULambdaExpression::class.java,
      true,
      UMethod::class.java,
      ULambdaExpression::class.java
    ) == wrappedExpression
  }

  override fun asLogString(): String = "LambdaUFunctionalObject (${wrappedExpression.asLogString()})"
}
