// Stand-in for the host platform: only what the parts call.
@file:JvmName("UastEvaluationKt")
package org.jetbrains.uast

/** The expression's constant value where it is a string. */
fun UExpression.evaluateString(): String? = evaluate() as? String

@JvmName("evaluateStringOf")
fun evaluateString(expression: UExpression): String? = expression.evaluateString()
