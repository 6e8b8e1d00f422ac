/*
 * Maps an expression to the expression that supplies its value. A reference resolves to its
 * variable's initializer, or else is evaluated with the containing method's cached UAST evaluator;
 * that result is unwrapped through dependent values to a constant's source or a call's resolvable
 * expression. Other helpers pick a polyadic expression's first operand and climb parents sharing a
 * type.
 */
@file:JvmName("UastJpaQueryParameterResolverHelperKt")
package com.intellij.jpa.util

import com.intellij.openapi.components.ServiceManager
import com.intellij.psi.PsiType
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UPolyadicExpression
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.UastContext
import org.jetbrains.uast.evaluation.UEvaluator
import org.jetbrains.uast.evaluation.getEvaluationContextWithCaching
import org.jetbrains.uast.getContainingUMethod
import org.jetbrains.uast.values.UCallResultValue
import org.jetbrains.uast.values.UConstant
import org.jetbrains.uast.values.UDependentValue
import org.jetbrains.uast.values.UValue

internal fun UExpression.resolveToLiteral(): UExpression? {
  return when (this) {
    is UReferenceExpression -> {
      val referenceElement = resolve()?.let {
        ServiceManager.getService(it.project, UastContext::class.java).convertElementWithParent(it, UVariable::class.java) as UVariable?
      }
      // A variable without an initializer, or a reference not resolving to a variable, falls back
      // to evaluation in the enclosing method.
      referenceElement?.uastInitializer ?: getContextValue()
    }
    else -> this
  }
}

internal fun UReferenceExpression.getContextValue(): UExpression? {
  val containingMethod = getContainingUMethod()
  // Outside a method there is no evaluation context, so null is returned.
  if (containingMethod != null) {
    val evaluator = containingMethod.getEvaluationContextWithCaching().getEvaluator(containingMethod)
    return getContextValue(evaluator)
  } else {
    return null
  }
}

private fun UReferenceExpression.getContextValue(evaluator: UEvaluator): UExpression? {
  val referenceValue = evaluator.evaluateVariableByReference(this)
  val value = referenceValue.getCallSource()
  return when (value) {
    is UConstant -> value.source
    is UCallResultValue ->
      return value.resolvable as? UExpression
    else -> null
  }
}


internal fun UExpression.getFirstLiteralIfPolyadic(): UExpression {
  return if (this is UPolyadicExpression) {
    // An empty operand list keeps the whole expression.
    operands.firstOrNull() ?: this
  } else {
    this
  }
}

private tailrec fun UValue.getCallSource(): UValue {
  // Recursion strips every nested dependent wrapper, reaching the innermost value.
  return if (this is UDependentValue) {
    this.value.getCallSource()
  } else {
    this
  }
}

internal fun UExpression.getChainStart(): UExpression {
  val expressionParents = generateSequence(this) { it.uastParent as? UExpression }
  val expressionTypeStart = expressionType
  return when {
    expressionTypeStart == null -> this
    // The sequence begins with this expression, so a void one yields its nearest non-void
    // ancestor, or itself.
    expressionTypeStart == PsiType.VOID -> expressionParents.firstOrNull { it.expressionType != PsiType.VOID } ?: this
    else -> expressionParents.takeWhile { it.expressionType == expressionTypeStart }.lastOrNull() ?: this
  }
}
