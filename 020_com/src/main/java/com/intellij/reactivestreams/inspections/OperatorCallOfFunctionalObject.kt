package com.intellij.reactivestreams.inspections

import com.intellij.reactivestreams.uast.ex.UCallExpressionContext
import com.intellij.reactivestreams.uast.ex.asContext
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UElement

/**
 * The call that a functional object is passed to, whatever the operator.
 */
internal object OperatorCallOfFunctionalObject
  : (UElement) -> UCallExpressionContext? {
  override fun invoke(functionalObject: UElement): UCallExpressionContext? = (functionalObject.uastParent as? UCallExpression)?.asContext()
}
