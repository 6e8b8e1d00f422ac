/*
 * Resolves UAST expressions to the expression that supplies their value. A reference first
 * resolves to a variable's initializer. Failing that, the containing method's cached UEvaluator
 * evaluates it, dependent values are unwrapped, and a constant's source or a call result's
 * resolvable expression is returned. Other helpers pick a polyadic expression's first operand and
 * find where a receiver chain starts.
 */
package com.intellij.jpa.util

import com.intellij.psi.PsiType
import org.jetbrains.uast.UCallExpression
import org.jetbrains.uast.UExpression
import org.jetbrains.uast.UPolyadicExpression
import org.jetbrains.uast.UQualifiedReferenceExpression
import org.jetbrains.uast.UReferenceExpression
import org.jetbrains.uast.UVariable
import org.jetbrains.uast.getContainingUMethod
import org.jetbrains.uast.toUElementOfType
import org.jetbrains.uast.evaluation.UEvaluator
import org.jetbrains.uast.evaluation.getEvaluationContextWithCaching
import org.jetbrains.uast.values.UCallResultValue
import org.jetbrains.uast.values.UConstant
import org.jetbrains.uast.values.UDependentValue
import org.jetbrains.uast.values.UValue

internal fun resolveToLiteral(value: UExpression): UExpression? {
    // Non-reference expressions, such as literals, are returned unchanged as their own value.
    if (value !is UReferenceExpression) return value
    val referencedElement = value.resolve().toUElementOfType<UVariable>()
    if (referencedElement != null) {
        // A variable declared without an initializer falls back to evaluation within the enclosing
        // method.
        return referencedElement.uastInitializer ?: getContextValue(value)
    }

    return getContextValue(value)
}

internal fun getContextValue(reference: UReferenceExpression): UExpression? {
    // Returns null when the reference has no containing method.
    return reference.getContainingUMethod()?.let {
        getContextValue(reference, it.getEvaluationContextWithCaching().getEvaluator(it))
    }
}

private fun getContextValue(reference: UReferenceExpression, evaluator: UEvaluator): UExpression? {
    // Any evaluated value other than a constant or call result yields null.
    return getCallSource(evaluator.evaluateVariableByReference(reference)).let {
        when (it) {
            is UConstant -> it.source
            is UCallResultValue -> it.resolvable as? UExpression
            else -> null
        }
    }
}

/**
 * For "a" + b this returns "a"; a polyadic with no operands returns itself.
 */
internal fun UExpression.getFirstLiteralIfPolyadic() = when (this) {
    is UPolyadicExpression -> this.operands.firstOrNull() ?: this
    else -> this
}

private fun getCallSource(uValue: UValue): UValue {
    var value = uValue
    // Nested dependent values are peeled until a non-dependent value remains.
    while (value is UDependentValue) {
        value = value.value
    }
    return value
}

/**
 * For call expressions, get the chain start expression
 */
@Suppress("DEPRECATION")
internal fun UExpression.getChainStart(): UExpression {
    val parentChain = generateSequence(this) { expr ->
        when (expr) {
            is UCallExpression -> expr.receiver
            is UQualifiedReferenceExpression -> expr.receiver
            else -> null
        }
    }
    // For void expressions, take the first non-void expression of the receiver chain;
    // otherwise walk the chain while the type stays the same
    return this.expressionType?.let { type ->
        if (type == PsiType.VOID) {
            // The void expression itself is skipped; if no non-void receiver exists, the elvis
            // returns this.
            parentChain.firstOrNull { it.expressionType != PsiType.VOID }
        } else {
            // For builder().a().b() with all three of the same type, the walk visits b(), a(),
            // builder() and returns builder().
            parentChain.takeWhile { it.expressionType == type }.lastOrNull()
        }
    } ?: this
}
