/*
 * Extension helpers that let subclasses inspect an operator call whose first argument is a lambda:
 * the lambda itself, its first parameter, and the value returned by its first statement.
 */
package com.intellij.reactivestreams.intention

import org.jetbrains.uast.UBlockExpression
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.ULambdaExpression
import org.jetbrains.uast.UParameter
import org.jetbrains.uast.UReturnExpression

/**
 * Intention for handling reactive x lambda
 */
abstract class ReactiveStreamsOperatorsIntention : ReactiveStreamsUastIntentionBase() {

  /**
   * Null unless the lambda body is a block whose first statement is a return; for example, { x ->
   * return x + 1 } yields x + 1.
   */
  protected val UCallExpression.lambdaReturnExpresion: UExpression?
    get() = this.operatorLambda?.body?.let { it as? UBlockExpression }?.expressions?.firstOrNull()?.let { it as? UReturnExpression }?.returnExpression

  protected val UCallExpression.lambdaArgument: UParameter?
    get() = this.operatorLambda?.valueParameters?.firstOrNull()

  /**
   * Stricter than the other helpers: the call must have exactly one argument, a lambda whose block
   * holds exactly one statement, and that statement must be a return.
   */
  protected fun UCallExpression.isOneLineOperatorCall(): Boolean = valueArguments.singleOrNull()?.let { it as? ULambdaExpression }?.
    body?.let { it as? UBlockExpression }?.expressions?.singleOrNull() is UReturnExpression

  /**
   * Only the first argument is considered; later arguments are ignored.
   */
  protected val UCallExpression.operatorLambda: ULambdaExpression?
    get() = valueArguments.firstOrNull()?.let { it as? ULambdaExpression }

}
